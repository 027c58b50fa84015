/*
 * Reads fields back from receipt file names made of segments joined by the "-" that getFileSplit
 * returns: index 0 is the account, 1 the date, 2 the transaction number, 3 the credit/debit flag,
 * and 4 an optional amount.
 */
package kd.ebg.receipt.banks.citicb.dc.service.receipt;

import java.time.LocalDate;
import java.util.Objects;

import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.common.core.utils.EBGStringUtils;
import kd.ebg.receipt.common.framework.receipt.parse.impl.AbstractFileParser;

public class CITICBDCFileParser extends AbstractFileParser {
    /**
     * 获取记账账号
     *
     * @return 记账账号
     */
    public String getAccNo() {
        return getParsedString(0);
    }

    /**
     * 获取记账日期
     *
     * @return 记账日期
     */
    public LocalDate getDate() {
        return LocalDateUtil.parserDate(getParsedString(1));
    }

    /**
     * 获取回单编号
     *
     * @return 回单编号
     */
    public String getReceiptNo() {
        //电票
        if (EBGStringUtils.isEmpty(getParsedString(2)) || Objects.equals(getParsedString(2), "e")) {
            // An empty third segment and a literal "e" both map to "e", the marker doBiz writes
            // for bizType 400000 names.
            return "e";
        } else {
            return getParsedString(2);
        }
    }

    /**
     * 获取交易金额
     *
     * @return 交易金额
     */
    public String getAmount() {
        String amount = getParsedString(4);
        if (EBGStringUtils.isEmpty(amount)) {
            // An empty fifth segment is reported as "e", consistent with getReceiptNo.
            amount = "e";
        }
        return amount;
    }

    /**
     * 获取借贷标识
     *
     * @return 收款：C; 付款：D
     */
    public String getCdFlag() {
        return getParsedString(3);
    }

    public String getFileSplit() {
        return "-";
    }

    public String getBankVersion() {
        return "CITIC_DC";
    }
}
