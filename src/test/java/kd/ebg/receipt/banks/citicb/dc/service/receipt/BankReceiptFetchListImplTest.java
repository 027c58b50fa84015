package kd.ebg.receipt.banks.citicb.dc.service.receipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import com.sun.net.httpserver.HttpServer;

import bank.CiticbFrontServer;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.constant.UploadStatusEnum;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.framework.services.receipt.DownloadTaskService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.model.receipt.DownloadListTask;
import kd.ebg.receipt.common.utils.SpringContextUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class BankReceiptFetchListImplTest {
    private static final String ACC = "7311010182600123456";
    /**
     * Account and task date as they open each expected file name, with the date written as
     * yyyyMMdd.
     */
    private static final String PREFIX = ACC + "-20261201-";
    private static HttpServer bank;
    private static AnnotationConfigApplicationContext spring;
    private final BankReceiptFetchListImpl handler = new BankReceiptFetchListImpl();

    @BeforeClass
    public static void start() throws Exception {
        bank = CiticbFrontServer.start(0, Paths.get("stubs/citicb-receipts.csv"), "teller01");
        spring = new AnnotationConfigApplicationContext(DownloadTaskService.class, DownloadListDetailService.class, SpringContextUtil.class);
        for (String login : Arrays.asList("pdf", "ofd", "stranger")) {
            System.setProperty(login + ".receipFitchList_userId", "stranger".equals(login) ? "teller99" : "teller01");
            System.setProperty(login + ".ip", "127.0.0.1");
            // Read back from the started server, since with port 0 the port is known only after
            // binding.
            System.setProperty(login + ".port", String.valueOf(bank.getAddress().getPort()));
        }
        // Only the ofd login names a file type; pdf leaves it unset, and the tests still expect
        // .pdf names for it.
        System.setProperty("ofd.receiptFileType", "OFD");
    }

    @AfterClass
    public static void stop() {
        bank.stop(0);
        spring.close();
    }

    private List<DownloadListDetail> fetch(String login, long taskId, String date) {
        // Saving again under the same id replaces the earlier task in the store.
        spring.getBean(DownloadTaskService.class).save(new DownloadListTask(taskId, ACC, LocalDate.parse(date)));
        // The login is read from the thread's context, so it must be set before doBiz, on the same
        // thread.
        EBContext.getContext().setBankLoginID(login);
        BankReceiptHandleRequest request = new BankReceiptHandleRequest(taskId, TaskStatus.PROCESSING.getId());
        assertTrue(handler.match(request));
        return handler.doBiz(request).getData();
    }

    private static DownloadListDetail stored(long id, String fileName, int uploadFlag) {
        DownloadListDetail detail = new DownloadListDetail();
        detail.setId(id);
        // Ties the row to task 2, the task fetched in reusesUploadedRowsAndDeletesBadOnes.
        detail.setRefId(2L);
        detail.setFileName(fileName);
        detail.setUploadFlag(uploadFlag);
        spring.getBean(DownloadListDetailService.class).save(detail);
        return detail;
    }

    @Test
    public void matchTakesOnlyProcessingTasks() {
        assertTrue(handler.match(new BankReceiptHandleRequest(1L, TaskStatus.PROCESSING.getId())));
        // A null request, a null status and any status other than PROCESSING are all refused.
        assertFalse(handler.match(null));
        assertFalse(handler.match(new BankReceiptHandleRequest(1L, null)));
        assertFalse(handler.match(new BankReceiptHandleRequest(1L, TaskStatus.PROCESSING.getId() + 1)));
    }

    @Test
    public void pagesThroughAllRowsAndBuildsNames() {
        List<DownloadListDetail> details = fetch("pdf", 1L, "2026-12-01");
        // Names are account, date, the last 14 characters of the transaction number and the
        // credit/debit flag; a second file with the same name gets -1, and e-ticket rows carry e,
        // the flag and the amount instead.
        assertEquals(Arrays.asList(PREFIX + "120100000001-D.pdf", PREFIX + "120100000002-C.pdf",
                PREFIX + "120100000002-C-1.pdf", PREFIX + "e-C-5000.00.pdf", PREFIX + "e-D-800.00.pdf",
                PREFIX + "00000000000005-D.pdf", PREFIX + "120100000006-C.pdf", PREFIX + "120100000007-D.pdf",
                PREFIX + "120100000008-C.pdf", PREFIX + "120100000009-D.pdf", PREFIX + "120100000010-C.pdf"),
                details.stream().map(DownloadListDetail::getFileName).collect(Collectors.toList()));
        // Row 5's brseqNo LONG120100000000000005 has 22 characters, so its name keeps the last 14,
        // 00000000000005, while the link keeps it whole, after the account and billType 100000.
        assertEquals(ACC + "|100000|LONG120100000000000005", details.get(5).getFileLink());

        // Same rows through the ofd login: only the extension changes.
        List<DownloadListDetail> ofd = fetch("ofd", 3L, "2026-12-01");
        assertEquals(PREFIX + "e-C-5000.00.ofd", ofd.get(3).getFileName());
        assertEquals(PREFIX + "120100000010-C.ofd", ofd.get(10).getFileName());
    }

    @Test
    public void reusesUploadedRowsAndDeletesBadOnes() {
        // Same name as fetched row 7 and marked uploaded, so this very object is expected back.
        DownloadListDetail uploaded = stored(21L, PREFIX + "120100000007-D.pdf", UploadStatusEnum.UPLOAD_SUCCESS.getId());
        // Same name as row 8 but not uploaded: a fresh object is expected, yet the stored row
        // stays.
        DownloadListDetail notUploaded = stored(22L, PREFIX + "120100000008-C.pdf", 0);
        // Its receipt-number segment is empty, so it matches no fetched name and is expected to be
        // deleted.
        stored(23L, PREFIX + "-C.pdf", UploadStatusEnum.UPLOAD_SUCCESS.getId());
        // Named from the whole long transaction number, which is now cut to 14 characters, so it
        // matches nothing and should be deleted.
        stored(24L, PREFIX + "LONG120100000000000005-D.pdf", UploadStatusEnum.UPLOAD_SUCCESS.getId());

        List<DownloadListDetail> details = fetch("pdf", 2L, "2026-12-01");
        assertSame(uploaded, details.get(7));
        assertNotSame(notUploaded, details.get(8));
        assertEquals(Arrays.asList(21L, 22L), spring.getBean(DownloadListDetailService.class).selectByRefId(2L)
                .stream().map(DownloadListDetail::getId).collect(Collectors.toList()));
    }

    @Test(timeout = 30000)
    public void failsOnBankErrorAndEmptyList() {
        try {
            fetch("stranger", 4L, "2026-12-01");
            fail();
        } catch (ReceiptException e) {
            assertTrue(e.getMessage().contains("ED00002"));
        }
        try {
            // For 2026-12-02 the test expects the fetch to end in an exception whose message
            // contains 为空 (is empty).
            fetch("pdf", 5L, "2026-12-02");
            fail();
        } catch (ReceiptException e) {
            assertTrue(e.getMessage().contains("为空"));
        }
    }
}
