/*
 * Checks how CITICBDCFileParser splits a receipt file name at "-" after dropping its extension
 * into account, yyyyMMdd date, receipt number, credit/debit flag and, for e-ticket names, amount.
 * Where that segment is missing or empty, as the amount of a plain name or the receipt number in
 * "--C", the test expects "e".
 */
package kd.ebg.receipt.banks.citicb.dc.service.receipt;

import static org.junit.Assert.assertEquals;

import java.time.LocalDate;

import org.junit.Test;

public class CITICBDCFileParserTest {
    private final CITICBDCFileParser parser = new CITICBDCFileParser();

    @Test
    public void readsPlainName() {
        parser.setFileName("6222-20261201-120100000001-D.ofd");
        assertEquals("6222", parser.getAccNo());
        assertEquals(LocalDate.of(2026, 12, 1), parser.getDate());
        assertEquals("120100000001", parser.getReceiptNo());
        assertEquals("D", parser.getCdFlag());
        assertEquals("e", parser.getAmount());
    }

    @Test
    public void readsETicketNames() {
        parser.setFileName("6222-20261201-e-C-5000.00.pdf");
        assertEquals("e", parser.getReceiptNo());
        assertEquals("C", parser.getCdFlag());
        assertEquals("5000.00", parser.getAmount());
        // setFileName replaces the name, so one parser serves several names in turn.
        parser.setFileName("6222-20261201--C.pdf");
        assertEquals("e", parser.getReceiptNo());
    }
}
