// Stand-in for the EBG gateway host: sets the state of payments.
package kd.ebg.aqap.business.payment.utils;

import java.util.List;

import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;

public class EBGBusinessUtils {
    public static void setPaymentState(PaymentInfo info, PaymentState state, String msg, String bankCode, String bankMsg) {
        info.setPaymentState(state);
        info.setStateMsg(msg);
        info.setBankCode(bankCode);
        info.setBankMsg(bankMsg);
    }

    public static void setPaymentState(List<PaymentInfo> infos, PaymentState state, String msg, String bankCode, String bankMsg) {
        for (PaymentInfo info : infos) {
            setPaymentState(info, state, msg, bankCode, bankMsg);
        }
    }
}
