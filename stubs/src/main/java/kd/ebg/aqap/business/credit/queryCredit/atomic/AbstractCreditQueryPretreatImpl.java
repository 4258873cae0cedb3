// Stand-in for the EBG gateway host: names the classes that do the letter-of-credit queries.
package kd.ebg.aqap.business.credit.queryCredit.atomic;

import kd.ebg.aqap.business.credit.queryCredit.bank.BankQueryCreditDetailRequest;
import kd.ebg.aqap.business.credit.queryCredit.bank.BankQueryCreditDetailResponse;
import kd.ebg.aqap.common.entity.biz.credit.QueryCreditRequest;
import kd.ebg.egf.common.framework.bank.api.IBankService;

public abstract class AbstractCreditQueryPretreatImpl implements IBankService {
    protected abstract String getReplyClass();

    protected abstract String getHoldClass();

    protected abstract String getInfoClass();

    public abstract BankQueryCreditDetailResponse doBiz(BankQueryCreditDetailRequest request);

    public abstract boolean match(QueryCreditRequest request);
}
