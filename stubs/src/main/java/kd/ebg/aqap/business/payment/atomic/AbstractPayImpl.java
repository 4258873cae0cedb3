// Stand-in for the EBG gateway host: base of a payment; saves what it submitted and stamps when.
package kd.ebg.aqap.business.payment.atomic;

import java.time.LocalDateTime;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.framework.services.PaymentInfoService;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.framework.communication.BankSender;

public abstract class AbstractPayImpl implements IPay {
    public abstract int getBatchSize();

    public abstract Class<? extends IQueryPay> defaultQueryClass();

    public abstract String pack(BankPayRequest request);

    public abstract EBBankPayResponse parse(BankPayRequest request, String responseStr);

    public abstract boolean match(PaymentInfo paymentInfo);

    public EBBankPayResponse doBiz(BankPayRequest request) {
        EBBankPayResponse response = parse(request, BankSender.send(pack(request)));
        PaymentInfoService.getInstance().save(request.getPaymentInfos());
        for (PaymentInfo info : request.getPaymentInfos()) {
            if (info.getPaymentState() == PaymentState.SUBMITED) {
                info.setSubmitSuccessTime(LocalDateTime.now());
            }
        }
        return response;
    }

    protected boolean isCompany(PaymentInfo paymentInfo) {
        return !paymentInfo.getIndividual();
    }

    protected boolean isSalary(PaymentInfo paymentInfo) {
        return "pay_for_salary".equalsIgnoreCase(paymentInfo.getSubBizType());
    }
}
