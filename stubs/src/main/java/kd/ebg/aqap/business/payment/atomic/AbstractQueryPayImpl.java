// Stand-in for the EBG gateway host: base of a payment's state query.
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.egf.common.framework.communication.BankSender;

public abstract class AbstractQueryPayImpl implements IQueryPay {
    public abstract int getBatchSize();

    public abstract String pack(BankPayRequest request);

    public abstract EBBankPayResponse parse(BankPayRequest request, String responseStr);

    public EBBankPayResponse doBiz(BankPayRequest request) {
        return parse(request, BankSender.send(pack(request)));
    }
}
