// Stand-in for the framework's receipt download task.
package kd.ebg.receipt.common.model.receipt;

import java.time.LocalDate;

public class DownloadListTask {
    private long id;
    private String accNo;
    private LocalDate transDate;

    public DownloadListTask(long id, String accNo, LocalDate transDate) {
        this.id = id;
        this.accNo = accNo;
        this.transDate = transDate;
    }

    public long getId() {
        return id;
    }

    public String getAccNo() {
        return accNo;
    }

    public LocalDate getTransDate() {
        return transDate;
    }
}
