/*
 * One receipt row of a DLEDDRSQ answer; fileName holds the row's billType.
 */
package kd.ebg.receipt.banks.citicb.dc.service.receipt.util;

/**
 * A plain holder filled through setters; every field starts null and none is checked, so readers
 * must cope with a row that left a value unset.
 */
public class CiticbFileInfo {
    private String receiptNo;
    private String fileName;
    private String bizType;
    /**
     * Kept as the text given, such as "5000.00", rather than a number, so trailing zeros are not
     * lost.
     */
    private String amount;
    private String creditDebitFlag;
    private String oppAccNo;

    public String getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(String receiptNo) {
        this.receiptNo = receiptNo;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCreditDebitFlag() {
        return creditDebitFlag;
    }

    public void setCreditDebitFlag(String creditDebitFlag) {
        this.creditDebitFlag = creditDebitFlag;
    }

    public void setOppAccNo(String oppAccNo) {
        this.oppAccNo = oppAccNo;
    }
}
