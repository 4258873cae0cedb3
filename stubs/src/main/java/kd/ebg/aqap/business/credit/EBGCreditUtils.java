// Stand-in for the EBG gateway host: sets the state of letter-of-credit applications.
package kd.ebg.aqap.business.credit;

import java.util.List;

import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.OpenCreditDetail;

public class EBGCreditUtils {
    public static void setPaymentState(List<OpenCreditDetail> details, PaymentState state, String code, String msg) {
        for (OpenCreditDetail detail : details) {
            detail.setPaymentState(state);
            detail.setBankCode(code);
            detail.setBankMsg(msg);
        }
    }
}
