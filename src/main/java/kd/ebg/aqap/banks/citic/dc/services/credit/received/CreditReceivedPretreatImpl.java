/*
 * Pretreatment step for the credit-received query that names CreditReceivedImpl as its reply class
 * and accepts every request through match.
 */
package kd.ebg.aqap.banks.citic.dc.services.credit.received;

import kd.ebg.aqap.business.credit.queryCreditReceived.atomic.AbstractCreditReceivedPretreatImpl;
import kd.ebg.aqap.business.credit.queryCreditReceived.atomic.ICreditReceivedPretreat;
import kd.ebg.aqap.business.credit.queryCreditReceived.bank.BankQueryCreditReceivedDetailRequest;
import kd.ebg.aqap.business.credit.queryCreditReceived.bank.BankQueryCreditReceivedDetailResponse;
import kd.ebg.aqap.common.entity.biz.credit.QueryCreditReceivedRequest;

/**
 * 到单查询预处理
 */
public class CreditReceivedPretreatImpl extends AbstractCreditReceivedPretreatImpl implements ICreditReceivedPretreat {


    @Override
    protected String getReplyClass() {
        // Built from the class object, so moving or renaming CreditReceivedImpl keeps this name in
        // step.
        return CreditReceivedImpl.class.getName();
    }

    @Override
    public BankQueryCreditReceivedDetailResponse doBiz(BankQueryCreditReceivedDetailRequest bankQueryCreditReceivedDetailRequest) {
        return null;
    }

    @Override
    public String getDeveloper() {
        return "dev_a";
    }

    @Override
    public String getBizCode() {
        return null;
    }

    @Override
    public String getBizDesc() {
        return null;
    }

    @Override
    public boolean match(QueryCreditReceivedRequest queryCreditReceivedRequest) {
        // Accepts any request, so this pretreatment is never skipped for a query.
        return true;
    }
}
