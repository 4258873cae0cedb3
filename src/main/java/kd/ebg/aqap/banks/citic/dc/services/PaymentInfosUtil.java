/*
 * Finds the payment in a batch that a bank reply row refers to, either by sequence ID or by payee
 * account, payee name and amount. Each search returns the first match in list order, or logs an
 * error and returns null.
 */
package kd.ebg.aqap.banks.citic.dc.services;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.log.EBGLogger;

public class PaymentInfosUtil {
    private static EBGLogger log = EBGLogger.getInstance().getLogger(PaymentInfosUtil.class);

    public static PaymentInfo selectPaymentInfoByBillNo(List<PaymentInfo> infos, String billNo) {
        for (int i = 0; i < infos.size(); i++) {
            // The comparison ignores case, and a null billNo never matches, so it falls through to
            // the null return.
            if (infos.get(i).getBankDetailSeqId().equalsIgnoreCase(billNo)) {
                return infos.get(i);
            }
        }
        String errorMsg=String.format(ResManager.loadKDString("也许返回了意外的账单号:%s。", "PaymentInfosUtil_4", "ebg-aqap-banks-citic-dc",new Object[0]),billNo);
        log.error(errorMsg);
        return null;
    }

    public static PaymentInfo selectPaymentInfo(List<PaymentInfo> infos, String incomeAccNo, String incomeAccName, String amountStr) {
        // A non-numeric amountStr throws NumberFormatException here before any search.
        BigDecimal amount = new BigDecimal(amountStr);
        // Reply amounts are cut, not rounded, to two decimals: "100.129" becomes 100.12 and "100"
        // becomes 100.00. BigDecimal.equals also compares scale, so a stored amount matches only
        // when it has scale 2.
        BigDecimal formatedAmount = amount.setScale(2, RoundingMode.DOWN);
        for (int i = 0; i < infos.size(); i++) {
            //只需要对比收款人账号，收款人名称，金额
            if (infos.get(i).getIncomeAccNo().equalsIgnoreCase(incomeAccNo) && infos.get(i).getAmount().equals(formatedAmount) && infos.get(i).getIncomeAccName().equalsIgnoreCase(incomeAccName)) {
                return infos.get(i);
            }
        }
        String errorMsg=String.format(ResManager.loadKDString("也许返回了意外的收款帐号:%1$s或收款户名:%2$s或意外的金额:%3$s。", "PaymentInfosUtil_5", "ebg-aqap-banks-citic-dc",new Object[0]),incomeAccNo,incomeAccName,amount);
        log.error(errorMsg);
        return null;
    }

}
