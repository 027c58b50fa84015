/*
 * Settings of one bank login, filled by EBConfigBuilder: the receipt file type (PDF or OFD), the
 * user name sent to the bank, and the address of the bank's front-end.
 */
package kd.ebg.receipt.banks.citicb.dc.service.receipt;

public class CITICBDCCommConfig {
    private String receiptFileType;
    private String receipFitchList_userId;
    private String ip;
    private String port;

    public String getReceiptFileType() {
        return receiptFileType;
    }

    public String getReceipFitchList_userId() {
        return receipFitchList_userId;
    }

    public String getIp() {
        return ip;
    }

    public String getPort() {
        return port;
    }
}
