/*
 * Serves a credit-received query by paging through bank responses. It declares automatic packing
 * and parsing under the struct id returned by getStructIdPacker, and overrides the paging hooks.
 * packerUtil turns a 1-based page tag into a 1-based start record at 20 records per page, and
 * isLastPage counts the rows under the response's list element. match accepts every request.
 */
package kd.ebg.aqap.banks.citic.dc.services.credit.received;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.credit.queryCreditReceived.atomic.AbstractCreditReceivedImpl;
import kd.ebg.aqap.business.credit.queryCreditReceived.atomic.ICreditReceived;
import kd.ebg.aqap.business.credit.queryCreditReceived.bank.BankQueryCreditReceivedDetailRequest;
import kd.ebg.aqap.common.entity.biz.credit.CreditReceived;
import kd.ebg.aqap.common.entity.biz.credit.QueryCreditReceivedRequest;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class CreditReceivedImpl extends AbstractCreditReceivedImpl implements ICreditReceived {
    @Override
    public List<CreditReceived> parse(BankQueryCreditReceivedDetailRequest bankQueryCreditReceivedDetailRequest, String s) {
        return null;
    }

    @Override
    public String pack(BankQueryCreditReceivedDetailRequest bankQueryCreditReceivedDetailRequest, Object o) {
        return null;
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "DLAROAQY";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("到单查询", "CreditReceivedImpl_0", "ebg-aqap-banks-citic-dc", new Object[0]);
    }

    @Override
    public boolean match(QueryCreditReceivedRequest queryCreditReceivedRequest) {
        return true;
    }

    @Override
    public boolean isPackerAuto() {
        return true;
    }

    @Override
    public boolean isParserAuto() {
        return true;
    }

    @Override
    public String getStructIdPacker() {
        return "DLAROAQY";
    }

    @Override
    public List<CreditReceived> parserUtil(BankQueryCreditReceivedDetailRequest request, String responStr) {
        // Parsing is done by the base class; this override returns the same list it receives.
        List<CreditReceived> creditReceiveds = super.parserUtil(request, responStr);
        for (CreditReceived creditReceived : creditReceiveds) {
            String reserved1 = creditReceived.getReserved1();
            if (StringUtils.isNotEmpty(reserved1)) {}
        }
        return creditReceiveds;
    }


    @Override
    public String packerUtil(BankQueryCreditReceivedDetailRequest request, String pageTag) {
        // page number to 1-based start record, 20 records per page
        int startRecord = (Integer.parseInt(pageTag) - 1) * 20 + 1;
        // Example: page tag "3" gives (3 - 1) * 20 + 1 = 41, so records 41 to 60 are asked for; a
        // non-numeric tag throws NumberFormatException.
        return super.packerUtil(request, startRecord + "");
    }

    @Override
    public boolean isLastPage(String rspStr, String pageTag) {
        String encoding = RequestContextUtils.getCharset();
        Element root = JDomUtils.string2Root(rspStr, encoding);
        // The response must contain a list element, otherwise list.getChildren() fails with a
        // NullPointerException.
        Element list = root.getChild("list");
        List<Element> rows = list.getChildren();
        // A full page of 20 rows means more may follow, so this 20 must stay equal to the page
        // size in packerUtil; fewer rows, including none, end the paging.
        if ((rows != null) && (rows.size() >= 20)) {
            return false;
        }
        return true;
    }
}
