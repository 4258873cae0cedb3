// Stand-in for the EBG gateway host: the route of a payment.
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.framework.bank.api.IBankService;

public interface IPretreat extends IBankService {
    boolean match(PaymentInfo paymentInfo);

    EBBankPayResponse doBiz(BankPayRequest request);
}
