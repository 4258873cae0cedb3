// Stand-in for the EBG gateway host: the states of a payment.
package kd.ebg.aqap.common.entity.biz.status;

public enum PaymentState {
    SUBMITED, SUCCESS, FAIL, UNKNOWN
}
