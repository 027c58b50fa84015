/*
 * Builds the list of receipt files for a receipt download task that is in progress. It first
 * prunes the task's stored detail rows whose transaction-number name segment is empty or longer
 * than 14 characters, and indexes the successfully uploaded rows by file name. It then pages
 * through the bank's DLEDDRSQ query, turning each returned row into a dash-separated file name.
 * Repeated names within a run get a numeric suffix. Names that match an uploaded row reuse that
 * row, and the rest become new rows. Paging stops when the number of rows read reaches the
 * bank's totalCount or a page is empty, and an empty final list raises ReceiptException.
 */
package kd.ebg.receipt.banks.citicb.dc.service.receipt;

import com.google.common.collect.Maps;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.citicb.dc.service.receipt.api.BankReceiptInfoRequestImpl;
import kd.ebg.receipt.banks.citicb.dc.service.receipt.util.CiticbFileInfo;
import kd.ebg.receipt.banks.citicb.dc.service.receipt.util.ReceiptDetailUtil;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.constant.UploadStatusEnum;
import kd.ebg.receipt.common.core.utils.EBGStringUtils;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;
import kd.ebg.receipt.common.framework.receipt.util.JDomExtUtils;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.framework.services.receipt.DownloadTaskService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.model.receipt.DownloadListTask;
import kd.ebg.receipt.common.utils.SpringContextUtil;

import org.jdom2.Document;
import org.jdom2.Element;

public class BankReceiptFetchListImpl extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptFetchListImpl.class);
    /**
     * Both service fields stay null until init runs; doBiz calls init before it uses them.
     */
    public DownloadListDetailService downloadListDetailService;
    public DownloadTaskService downloadTaskService;
    private static final String TRANSCODE = "DLEDDRSQ";// 接口交易码，即行方接口名
    private static final String SUCCESS = "AAAAAAA";
    /**
     * Number of rows requested per page; together with startNo it controls how many requests doBiz
     * sends.
     */
    private int pageSize = 9;

    /**
     * Looks both services up from the Spring context on every call, so they are refreshed per
     * task.
     */
    public void init(BankReceiptHandleRequest request) {
        this.downloadListDetailService = SpringContextUtil.getBean(DownloadListDetailService.class);
        this.downloadTaskService = SpringContextUtil.getBean(DownloadTaskService.class);
    }

    @Override
    public boolean match(BankReceiptHandleRequest request) {
        // Accepts only a non-null request whose task status equals the PROCESSING id; a null
        // status is rejected.
        if (request == null) {
            return false;
        }
        Integer status = request.getTaskStatus();
        if (status == null) {
            return false;
        }
        if (status != TaskStatus.PROCESSING.getId()) {
            return false;
        }
        return true;
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest bankReceiptHandleRequest) {

        init(bankReceiptHandleRequest);

        long taskId = bankReceiptHandleRequest.getTaskId();
        DownloadListTask task = downloadTaskService.findById(taskId);
        List<DownloadListDetail> result = new ArrayList<>(16);
        String accNo = task.getAccNo();
        String bankLogin = EBContext.getContext().getBankLoginID();

        // startNo starts at 1 and rises by one per row read, so each page begins after the last
        // row read; for example, 9 rows on page one make the second request use startNo 10.
        int startNo = 1; // 起始笔号
        boolean hasNext = false; // 默认无下一页
        int count = 0; // 读取到的数量

        // handle upload file
        // 1.get uploaded list
        List<DownloadListDetail> downloadListDetails = downloadListDetailService.selectByRefId(taskId);
        Map<String, DownloadListDetail> existMap = Maps.newHashMapWithExpectedSize(16);
        List<Long> deleteIds = new ArrayList<>(16);

        CITICBDCFileParser citicbdcFileParser = new CITICBDCFileParser();
        for (DownloadListDetail detail : downloadListDetails) {
            String fileName = detail.getFileName();
            citicbdcFileParser.setFileName(fileName);
            // Segment 2 of a dash-separated name is the transaction number, the same position
            // doBiz writes receiptNo into below.
            String transNo = citicbdcFileParser.getParsedString(2);
            // Rows with a bad transaction number are deleted whatever their upload flag is, so
            // they are never reused.
            if (EBGStringUtils.isEmpty(transNo) || transNo.length() > ReceiptDetailUtil.MAX_RECEIPT_NO_LENGTH) { // 交易编号为空或超过14位的明细删除
                deleteIds.add(detail.getId());
                continue;
            }
            // Only successfully uploaded rows can be reused; any other stored row gets a fresh
            // detail with the same name later.
            if (detail.getUploadFlag() == UploadStatusEnum.UPLOAD_SUCCESS.getId()) {
                existMap.put(detail.getFileName(), detail);
            }
        }
        downloadListDetailService.deleteBatchByRefIds(deleteIds);
        // Counts how often each base file name has been produced in this run, so repeats can be
        // told apart.
        Map<String, Integer> countMap = Maps.newHashMapWithExpectedSize(16);

        String receiptType = "pdf";
        CITICBDCCommConfig config = EBConfigBuilder.getInstance().buildConfig(CITICBDCCommConfig.class, bankLogin);
        // The match is exact and case-sensitive, so any other configured value keeps the pdf
        // extension.
        if (Objects.equals("OFD", config.getReceiptFileType())) {
            //如果配置的回单文件类型为OFD，则下载下来的回单文件类型也为.ofd
            receiptType = "ofd";
        }

        // Always runs at least once; each pass requests one page starting at the current startNo.
        do {
            String request = getRequestXml(accNo, task.getTransDate(), startNo, config);
            BankReceiptRequest receiptRequest = BankReceiptRequest.builder().requestStr(request).build();

            IBankReceipt iBankReceipt = new BankReceiptInfoRequestImpl();
            BankReceiptResponseEB bankReceiptResponseEB = iBankReceipt.doBiz(receiptRequest);
            String response = (String) bankReceiptResponseEB.getData();
            // A non-success status makes parseFileInfo throw, which aborts the whole task rather
            // than skipping the page.
            List<CiticbFileInfo> fileInfos = parseFileInfo(response, accNo, task.getTransDate());

            for (CiticbFileInfo info : fileInfos) {
                startNo++;// 更新起始笔号

                //增加一个变量，处理中信电票文件名
                StringBuilder builder = new StringBuilder();
                String receiptNo = ReceiptDetailUtil.handReceiptNo(info.getReceiptNo());//此字段存储交易编号

                // Produces accNo-yyyyMMdd-receiptNo-flag.ext, for example
                // accNo-yyyyMMdd-receiptNo-C.pdf.
                builder.append(task.getAccNo()).append("-")
                        .append(task.getTransDate().format(DateTimeFormatter.BASIC_ISO_DATE)).append("-")
                        .append(receiptNo).append("-").append(info.getCreditDebitFlag()).append(".").append(receiptType);

                String fileName = builder.toString();

                // For this bizType the transaction number is replaced by "e" and the amount is
                // appended, giving accNo-yyyyMMdd-e-D-amount.ext; CITICBDCFileParser reads "e" and
                // the fifth segment back.
                if (Objects.equals(info.getBizType(), "400000")){//电票
                    receiptNo = "e";
                    StringBuilder newFileBuilder = new StringBuilder();
                    newFileBuilder.append(task.getAccNo()).append("-")
                            .append(task.getTransDate().format(DateTimeFormatter.BASIC_ISO_DATE)).append("-")
                            .append(receiptNo).append("-").append(info.getCreditDebitFlag()).append("-");

                    newFileBuilder.append(info.getAmount()).append(".").append(receiptType);
                    fileName = newFileBuilder.toString();
                }
                // The first occurrence is stored with 0 and keeps its plain name. The second
                // becomes name-1.ext and the third name-2.ext. Each lookup uses the unsuffixed
                // name as its key.
                if(countMap.containsKey(fileName)){
                    Integer recount = countMap.get(fileName);
                    recount += 1;//存在，在原数量上+1
                    countMap.put(fileName, recount);

                    StringBuilder newFileBuilder = new StringBuilder();
                    fileName = fileName.replace("."+receiptType,"");
                    newFileBuilder.append(fileName).append("-");
                    newFileBuilder.append(recount).append(".").append(receiptType);
                    fileName = newFileBuilder.toString();
                }else{
                    countMap.put(fileName, 0);
                }

                // The lookup uses the final, possibly suffixed name, so an uploaded row is
                // returned as stored, keeping its link and flag.
                DownloadListDetail detail = existMap.get(fileName);
                if (detail == null) {
                    detail = new DownloadListDetail();
                    // The link combines the account, the billType held in info.fileName, and the
                    // raw brseqNo, not the normalized receiptNo.
                    detail.setFileLink(ReceiptDetailUtil.getMixReceiptInfo(task.getAccNo(), info.getFileName(), info.getReceiptNo()));
                    detail.setFileName(fileName);
                    detail.setTransDate(task.getTransDate());
                    result.add(detail);
                } else {
                    result.add(detail);
                }
            }
            // Rows without a brseqNo are dropped by parseFileInfo but still hold a place in the
            // bank's numbering, so the page's rows are counted.
            int rows = JDomExtUtils.getChildElement(JDomExtUtils.str2DocGBK(response).getRootElement(), "list").getChildren("row").size();
            startNo += rows - fileInfos.size();
            count += rows;
            // Parses the same response again to read totalCount; the loop continues while the page
            // is not empty and count is below it.
            hasNext = rows > 0 && parseNext(response, count);

        } while (hasNext);

        // An empty list is an error here, not a successful empty result.
        if (result.size() == 0) {
            throw new ReceiptException(ResManager.loadKDString("本次任务获取的回单文件列表为空。", "BankReceiptFetchListImpl_0",
                    "ebg-receipt-banks-citicb-dc", new Object[0]));
        }
        return BankReceiptHandleResponseEB.success(result);

    }

    /**
     * 拼接请求报文字符串
     */
    private String getRequestXml(String accNo, LocalDate transDate, int startNo, CITICBDCCommConfig config) {
        // The user name sent to the bank comes from the per-login configuration.
        String userId = config.getReceipFitchList_userId();
        Element root = JDomExtUtils.createRoot("stream");
        JDomUtils.addChild(root, "action", TRANSCODE);
        JDomUtils.addChild(root, "userName", userId);

        // 如果下载的是当天的回单，qryType传1，如果不是当天回单，qryType传2
        String now = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMMdd"));
        String tDate = transDate.format(DateTimeFormatter.ofPattern("yyyyMMdd"));
        JDomUtils.addChild(root, "qryType", now.equals(tDate) ? "1" : "2");// 查询类型

        JDomUtils.addChild(root, "accNo", accNo);// 账号
        JDomUtils.addChild(root, "billType", "0");// 账单类型
        // The very wide bounds make sure the query never filters rows out by amount.
        JDomUtils.addChild(root, "minAmt", "-99999999999.99");// 最小金额
        JDomUtils.addChild(root, "maxAmt", "9999999999999.99");// 最大金额
        // Start and end dates are the same, so each task covers exactly one transaction date.
        JDomUtils.addChild(root, "startDate", transDate.format(DateTimeFormatter.ofPattern("yyyyMMdd")));// 开始日期
        JDomUtils.addChild(root, "endDate", transDate.format(DateTimeFormatter.ofPattern("yyyyMMdd")));// 结束日期
        JDomUtils.addChild(root, "pageSize", String.valueOf(pageSize));// 每页条数
        JDomUtils.addChild(root, "startNo", String.valueOf(startNo));// 起始笔号

        Document bankRequestParam = new Document(root);

        // Serialized as GBK, the same encoding parseFileInfo and parseNext use to read the
        // response.
        return JDomExtUtils.doc2StrGBK(bankRequestParam);
    }

    /**
     * 解析返回文件
     *
     * @param bankRsp  银行请求返回报文
     * @param accNo    记帐账号
     * @param transDate    交易日期
     * @return 回单信息列表
     */
    private List<CiticbFileInfo> parseFileInfo(String bankRsp, String accNo, LocalDate transDate) {
        List<CiticbFileInfo> result = new ArrayList<>(16);
        Element root = JDomExtUtils.str2DocGBK(bankRsp).getRootElement();
        // 处理状态及描述
        String status = JDomExtUtils.getChildText(root, "status");
        String statusText = JDomExtUtils.getChildText(root, "statusText");
        // The success code is compared case-insensitively; any other status throws with the bank's
        // code and text.
        if (SUCCESS.equalsIgnoreCase(status)) {
            Element list = JDomExtUtils.getChildElement(root, "list");
            // Assumes a list element is present on success; its row children become the result.
            List<Element> elements = list.getChildren("row");
            for (Element e : elements) {
                String brseqNo = JDomExtUtils.getChildText(e, "brseqNo");// 交易流水号
                String billType = JDomExtUtils.getChildText(e, "billType");// 账单类型
                String payerAccNo = JDomExtUtils.getChildText(e, "payerAccNo");// 付款账号
                String payeeAccNo = JDomExtUtils.getChildText(e, "payeeAccNo");// 收款账号
                String tranAmt = JDomExtUtils.getChildText(e, "tranAmt");// 交易金额
                // Evaluated per row, but it depends only on transDate, so it has the same value
                // for every row.
                boolean isTodayReceipt = transDate.isEqual(LocalDate.now());
                // Rows without a transaction serial number are skipped entirely and produce no
                // file.
                if (!EBGStringUtils.isEmpty(brseqNo)) {
                    CiticbFileInfo info = new CiticbFileInfo();
                    info.setReceiptNo(brseqNo);
                    info.setFileName(billType);
                    info.setBizType(billType);
                    info.setAmount(tranAmt);
                    // The flag is C when the task account is the payee and D when it is the payer;
                    // if it is neither, the flag stays unset.
                    if (accNo.equals(payeeAccNo)) {
                        info.setCreditDebitFlag("C");// Credit
                        info.setOppAccNo(payerAccNo);
                    } else if (accNo.equals(payerAccNo)) {
                        info.setCreditDebitFlag("D");// Debit
                        info.setOppAccNo(payeeAccNo);
                    }
                    // For today's receipts the bank's cdfg value overrides the flag derived above,
                    // even when cdfg is absent.
                    if (isTodayReceipt) {//如果是今日回单，直接使用银行返回的借贷标志，否则使用计算的借贷标志
                        String cdFg = JDomExtUtils.getChildText(e, "cdfg");// 借贷标志
                        info.setCreditDebitFlag(cdFg);
                    }
                    result.add(info);
                }
            }
        } else {
            throw new ReceiptException(String.format(ResManager.loadKDString("调用DLEDDRSQ接口获取到银行返回的错误报文，银行返回码[%1$s]：%2$s。",
                            "BankReceiptFetchListImpl_3", "ebg-receipt-banks-citicb-dc", new Object[0]),
                    status, statusText));
        }
        return result;
    }

    /**
     * 判断是否有下一页需要请求
     *
     * @param bankRsp 银行返回报文
     * @param count   当前已读取的笔数
     * @return 是否有下一页
     */
    private boolean parseNext(String bankRsp, int count) {
        // A non-success status returns false here; parseFileInfo has already thrown on the same
        // response by then.
        boolean flag = false;
        Element root = JDomExtUtils.str2DocGBK(bankRsp).getRootElement();
        // 处理状态及描述
        String status = JDomExtUtils.getChildText(root, "status");
        if (SUCCESS.equalsIgnoreCase(status)) {
            String totalCountStr = JDomExtUtils.getChildText(root, "totalCount"); // 总笔数
            // Integer.parseInt throws NumberFormatException if totalCount is missing or not
            // numeric.
            int totalCount = Integer.parseInt(totalCountStr);

            flag = count < totalCount;
        }
        return flag;
    }

    public String getDeveloper() {
        return null;
    }

    public String getBizCode() {
        // Identifies this handler within the receipt framework.
        return "CITICB_DC_BankReceiptFetchList";
    }

    public String getBizDesc() {
        return ResManager.loadKDString("获取中信银行直联版回单文件列表。", "BankReceiptFetchListImpl_2",
                "ebg-receipt-banks-citicb-dc", new Object[0]);
    }
}
