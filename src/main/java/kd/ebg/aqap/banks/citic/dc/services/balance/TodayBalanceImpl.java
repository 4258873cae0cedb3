/*
 * Builds the DLBALQRY balance-query XML for a batch of accounts and turns the bank's reply into
 * one BalanceInfo per returned row. pack and parse both take the charset from the request context,
 * so the request is written and the reply is read with the same encoding. parse has two levels of
 * status check. A non-success code on the whole reply aborts the batch with an exception. A
 * non-success code on a single row is only recorded on that row's BalanceInfo. match keeps this
 * implementation away from cash-pool and fixed accounts.
 */
package kd.ebg.aqap.banks.citic.dc.services.balance;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.citic.dc.services.CashPoolHelper;
import kd.ebg.aqap.banks.citic.dc.services.FixedHelper;
import kd.ebg.aqap.banks.citic.dc.services.ParserProxy;
import kd.ebg.aqap.business.balance.atomic.AbstractBalanceImpl;
import kd.ebg.aqap.business.balance.atomic.ITodayBatchBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.business.util.ShowTipUtil;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * 实时余额查询
 */
public class TodayBalanceImpl extends AbstractBalanceImpl implements ITodayBatchBalance {
    @Override
    public String pack(BankBalanceRequest todayBalanceRequest) {
        // Each account in the request becomes one row element holding only its accountNo, so an
        // empty account list still yields a list element with no rows.
        List<BankAcnt> bankAcntList = todayBalanceRequest.getBankAcntList();

        Element root= new Element("stream");
        JDomUtils.addChild(root, "action", "DLBALQRY");
        // The user name comes from the bank parameters of the current request context, not from
        // the request object.
        JDomUtils.addChild(root, "userName", RequestContextUtils.getBankParameterValue("username"));
        Element listElement = JDomUtils.addChild(root, "list");
        listElement.setAttribute("name","userDataList");
        for(BankAcnt acnt:bankAcntList){
            String accNo=acnt.getAccNo();
            Element row= JDomUtils.addChild(listElement, "row");
            JDomUtils.addChild(row, "accountNo", accNo);
        }
        // parse uses this same charset lookup, so both directions share one encoding.
        String encoding  = RequestContextUtils.getCharset();
        return JDomUtils.root2String(root, encoding);
    }

    @Override
    public EBBankBalanceResponse parse(BankBalanceRequest balanceRequest, String responseStr) {
        String encoding = RequestContextUtils.getCharset();
        Element root = JDomUtils.string2Root(responseStr, encoding);
        // The top-level code is checked before any row is read. Any value other than "AAAAAAA"
        // throws a service exception carrying the bank's code and message, and no balances are
        // returned.
        BankResponse rsp = ParserProxy.parseResponeCode(root);
        if (!"AAAAAAA".equals(rsp.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(ShowTipUtil.getResponseErrorTips(rsp.getResponseCode(),rsp.getResponseMessage()));
        }

        // Once the top-level status is a success, the code expects a list element here. Rows are
        // picked by the name "row", so any other child elements are ignored.
        Element listElement = root.getChild("list");
        List<Element> rows= listElement.getChildren("row");
        List<BalanceInfo> balances = new ArrayList<>(1);
        for(int i=0;i<rows.size();i++){
            BalanceInfo balanceInfo = new BalanceInfo();
            // The info is added to the result before its fields are set, so a row with a failed
            // status still appears in the response.
            balances.add(balanceInfo);

            Element element=rows.get(i);
            String status=element.getChildTextTrim("status");
            String statusText=element.getChildTextTrim("statusText");
            // A failed row is not skipped. Its error text is set, and the account, currency and
            // amounts below are still filled in from whatever the row contains.
            if (!"AAAAAAA".equals(status)) {
                balanceInfo.setError(ShowTipUtil.getResponseErrorTips(status, statusText));
            }
            String accountNo = element.getChildTextTrim("accountNo");
            // The returned accountNo is matched against the request's account list, which ties the
            // row back to the account that was asked for.
            setBankAcnt(balanceInfo, balanceRequest.getBankAcntList(), accountNo);

            String currencyId = element.getChildTextTrim("currencyID");
            // The currency is set from the request header's bank currency together with the
            // currencyID the bank sent in the row.
            String currencyStr = balanceRequest.getHeader().getBankCurrency();
            setBankCurrency(balanceInfo, currencyStr, currencyId);

            String currentBalance = element.getChildTextTrim("balance");
            String usableBalance  = element.getChildTextTrim("usableBalance");
            String forzenAmt = element.getChildTextTrim("forzenAmt");
            //余额
            setCurrentBalance(balanceInfo, currentBalance);
            //可用余额
            setAvailableBalance(balanceInfo, usableBalance);
            //冻结金额
            setFreezeBalance(balanceInfo, forzenAmt);
            // The balance time is the local clock when the reply is parsed; the reply itself
            // carries no time.
            setBalanceDateTime(balanceInfo, LocalDateTime.now());
        }
        return new EBBankBalanceResponse(balances);

    }

    @Override
    public boolean match(BankBalanceRequest balanceRequest) {
        // Both checks use the header account number, so a request matches only when that account
        // is neither a cash-pool account nor a fixed account.
        return !CashPoolHelper.isCashPoolAcnt(balanceRequest.getHeader().getAcnt().getAccNo()) && !FixedHelper.isFixedAcnt(balanceRequest.getHeader().getAcnt().getAccNo());
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        // This is the same action code that pack writes into the request.
        return  "DLBALQRY";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("余额查询", "TodayBalanceImpl_5", "ebg-aqap-banks-citic-dc");
    }

    /**
     * The framework reads 10 from here as this implementation's limit.
     */
    @Override
    public int limit() {
        return 10;
    }
}
