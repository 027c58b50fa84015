// Example that does the receipt framework's part, and no more: stores one task and its uploaded
// rows, asks BankReceiptFetchListImpl for the task's receipt file list and prints it.
// Arguments: bankLoginId, accNo, yyyyMMdd, then stored file names.
package example;

import java.time.LocalDate;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.banks.citicb.dc.service.receipt.BankReceiptFetchListImpl;
import kd.ebg.receipt.banks.citicb.dc.service.receipt.CITICBDCFileParser;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.constant.UploadStatusEnum;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.framework.services.receipt.DownloadTaskService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.model.receipt.DownloadListTask;
import kd.ebg.receipt.common.utils.SpringContextUtil;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class FetchListExample {
    public static void main(String[] args) {
        AnnotationConfigApplicationContext spring = new AnnotationConfigApplicationContext(
                DownloadTaskService.class, DownloadListDetailService.class, SpringContextUtil.class);
        LocalDate transDate = LocalDateUtil.parserDate(args[2]);
        spring.getBean(DownloadTaskService.class).save(new DownloadListTask(1L, args[1], transDate));
        DownloadListDetailService detailService = spring.getBean(DownloadListDetailService.class);
        for (int i = 3; i < args.length; i++) {
            DownloadListDetail stored = new DownloadListDetail();
            stored.setId((long) i - 2);
            stored.setRefId(1L);
            stored.setFileName(args[i]);
            stored.setTransDate(transDate);
            stored.setUploadFlag(UploadStatusEnum.UPLOAD_SUCCESS.getId());
            detailService.save(stored);
        }
        EBContext.getContext().setBankLoginID(args[0]);
        BankReceiptHandleRequest request = new BankReceiptHandleRequest(1L, TaskStatus.PROCESSING.getId());

        BankReceiptFetchListImpl handler = new BankReceiptFetchListImpl();
        System.out.println(handler.getBizCode() + ": " + handler.getBizDesc());
        System.out.println("match: " + handler.match(request));
        try {
            CITICBDCFileParser parser = new CITICBDCFileParser();
            for (DownloadListDetail detail : handler.doBiz(request).getData()) {
                parser.setFileName(detail.getFileName());
                System.out.printf("%s link=%s acc=%s date=%s no=%s amount=%s cd=%s id=%s%n", detail.getFileName(),
                        detail.getFileLink(), parser.getAccNo(), parser.getDate(), parser.getReceiptNo(),
                        parser.getAmount(), parser.getCdFlag(), detail.getId());
            }
        } catch (ReceiptException e) {
            System.out.println(e.getMessage());
            System.exit(1);
        }
        System.out.println("stored rows left:");
        for (DownloadListDetail stored : detailService.selectByRefId(1L)) {
            System.out.println(stored.getId() + " " + stored.getFileName());
        }
    }
}
