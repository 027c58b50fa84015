/*
 * Builds the transaction-number segment and the link of a receipt file row.
 */
package kd.ebg.receipt.banks.citicb.dc.service.receipt.util;

public class ReceiptDetailUtil {
    public static final int MAX_RECEIPT_NO_LENGTH = 14;
    // Joins the parts of a link; account numbers, bill types and serial numbers hold no "|".
    private static final String LINK_SPLIT = "|";

    /**
     * The transaction number without "-", which would split the file name, cut to its last 14
     * characters.
     */
    public static String handReceiptNo(String brseqNo) {
        String receiptNo = brseqNo.replace("-", "");
        int length = receiptNo.length();
        return length > MAX_RECEIPT_NO_LENGTH ? receiptNo.substring(length - MAX_RECEIPT_NO_LENGTH) : receiptNo;
    }

    /**
     * The file link: account, billType and brseqNo joined by LINK_SPLIT.
     */
    public static String getMixReceiptInfo(String accNo, String billType, String brseqNo) {
        return accNo + LINK_SPLIT + billType + LINK_SPLIT + brseqNo;
    }
}
