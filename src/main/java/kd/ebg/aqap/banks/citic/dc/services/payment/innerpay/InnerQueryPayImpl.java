/*
 * Queries the status of DLINETRN transfers through the bank's DLCIDSTT action, one payment per
 * request. Building the query and reading the reply are both delegated to the shared query
 * proxies.
 */
package kd.ebg.aqap.banks.citic.dc.services.payment.innerpay;

import kd.ebg.aqap.banks.citic.dc.services.QueryPayPackerProxy;
import kd.ebg.aqap.banks.citic.dc.services.QueryPayParserProxy;
import kd.ebg.aqap.business.payment.atomic.AbstractQueryPayImpl;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;

// 内部帐交易查询
public class InnerQueryPayImpl extends AbstractQueryPayImpl implements IQueryPay {

    @Override
    public int getBatchSize() {
        return 1;
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "DLCIDSTT";
    }

    @Override
    public String getBizDesc() {
        return "";
    }

    @Override
    public String pack(BankPayRequest request) {
        // The queried action code DLINETRN is passed so that the proxy builds a status query for
        // this transfer type.
        return QueryPayPackerProxy.packQueryPay(request.getPaymentInfos(), "DLINETRN");
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest request, String responseStr) {
        // The response wraps the same payment list that the parser received.
        QueryPayParserProxy.parseQueryPay(request.getPaymentInfos(), responseStr);
        return new EBBankPayResponse(request.getPaymentInfos());
    }
}
