/*
 * Routes letter-of-credit queries by returning, through the hook methods of
 * AbstractCreditQueryPretreatImpl, the fully qualified names of the list class QuryCreditImpl and
 * the detail class QuryInfoImpl. It names no reply class, its doBiz returns null without calling
 * the bank, and its business code is empty.
 */
package kd.ebg.aqap.banks.citic.dc.services.credit.query;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.credit.queryCredit.atomic.AbstractCreditQueryPretreatImpl;
import kd.ebg.aqap.business.credit.queryCredit.bank.BankQueryCreditDetailRequest;
import kd.ebg.aqap.business.credit.queryCredit.bank.BankQueryCreditDetailResponse;
import kd.ebg.aqap.common.entity.biz.credit.QueryCreditRequest;

public class QuryCreditPretreatImpl extends AbstractCreditQueryPretreatImpl {
    @Override
    protected String getReplyClass() {
        // No reply class is named for this route.
        return null;
    }


    @Override
    protected String getHoldClass() {
        return QuryCreditImpl.class.getName();
    }


    @Override
    protected String getInfoClass() {
        return QuryInfoImpl.class.getName();
    }

    @Override
    public BankQueryCreditDetailResponse doBiz(BankQueryCreditDetailRequest bankQueryCreditDetailRequest) {
        // Does no bank work and returns null.
        return null;
    }

    @Override
    public String getDeveloper() {
        return "kdev";
    }

    @Override
    public String getBizCode() {
        return "";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("信用证查询路由", "QuryCreditPretreatImpl_0", "ebg-aqap-banks-citic-dc", new Object[0]);
    }

    @Override
    public boolean match(QueryCreditRequest queryCreditRequest) {
        // Accepts every request.
        return true;
    }
}
