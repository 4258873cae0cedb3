// Stand-in for the EBG gateway host: names the class that does the documents-received query.
package kd.ebg.aqap.business.credit.queryCreditReceived.atomic;

import kd.ebg.aqap.business.credit.queryCreditReceived.bank.BankQueryCreditReceivedDetailRequest;
import kd.ebg.aqap.business.credit.queryCreditReceived.bank.BankQueryCreditReceivedDetailResponse;
import kd.ebg.aqap.common.entity.biz.credit.QueryCreditReceivedRequest;
import kd.ebg.egf.common.framework.bank.api.IBankService;

public abstract class AbstractCreditReceivedPretreatImpl implements IBankService {
    protected abstract String getReplyClass();

    public abstract BankQueryCreditReceivedDetailResponse doBiz(BankQueryCreditReceivedDetailRequest request);

    public abstract boolean match(QueryCreditReceivedRequest request);
}
