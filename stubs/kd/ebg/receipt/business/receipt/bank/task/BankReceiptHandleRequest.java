// Stand-in for the framework's request to a receipt task handler.
package kd.ebg.receipt.business.receipt.bank.task;

public class BankReceiptHandleRequest {
    private final long taskId;
    private final Integer taskStatus;

    public BankReceiptHandleRequest(long taskId, Integer taskStatus) {
        this.taskId = taskId;
        this.taskStatus = taskStatus;
    }

    public long getTaskId() {
        return taskId;
    }

    public Integer getTaskStatus() {
        return taskStatus;
    }
}
