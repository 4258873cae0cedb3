// Stand-in for the EBG gateway host: marks a payment's KD flag and booking.
package kd.ebg.aqap.business.payment.utils;

import java.util.List;

import kd.ebg.aqap.common.model.PaymentInfo;

public class PaymentUtil {
    public static void setKdFlagIDByBankDetailSeqID(PaymentInfo info) {
        info.setKdFlagID(info.getBankDetailSeqID());
    }

    public static void setKdFlagIDByBankBatchSeqID(List<PaymentInfo> infos) {
        for (PaymentInfo info : infos) {
            info.setKdFlagID(info.getBankBatchSeqID());
        }
    }

    public static void setBookPayFlag(List<PaymentInfo> infos) {
        for (PaymentInfo info : infos) {
            info.setBookPay(true);
        }
    }
}
