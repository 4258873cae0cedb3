/*
 * Queries the balance of a single cash pool account. pack builds a CMMACQRY XML request holding
 * the request account in one row, and parse turns each returned row into a BalanceInfo. match
 * selects this implementation when CashPoolHelper marks the header account as a cash pool account.
 * Both pack and parse take the XML encoding from RequestContextUtils.getCharset, so the request
 * context must be set before either call.
 */
package kd.ebg.aqap.banks.citic.dc.services.balance;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.citic.dc.services.CashPoolHelper;
import kd.ebg.aqap.banks.citic.dc.services.ParserProxy;
import kd.ebg.aqap.business.balance.atomic.AbstractBalanceImpl;
import kd.ebg.aqap.business.balance.atomic.IBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.common.framework.utils.ParserUtils;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * 实体现金池余额查询
 *
 */
public class CashPoolBalanceImpl extends AbstractBalanceImpl implements
        IBalance {


    @Override
    public String pack(BankBalanceRequest request) {

        //1 对象准备
        BankAcnt acnt = request.getAcnt();

        //2 报文拼装
        //2.1 取值
        String accNo = acnt.getAccNo();

        //2.2 组装报文
        Element root = new Element("stream");

        // The action value is the same business code that getBizCode returns. The user name is the
        // bank parameter named username in the current request context.
        JDomUtils.addChild(root, "action", "CMMACQRY");
        JDomUtils.addChild(root, "userName", RequestContextUtils.getBankParameterValue("username"));

        // Account rows sit under a list element whose name attribute is userDataList. Only one row
        // is written, for the request's single account.
        Element list = JDomUtils.addChild(root, "list");
        list.setAttribute("name", "userDataList");

        Element row = JDomUtils.addChild(list, "row");
        JDomUtils.addChild(row, "accountNo", accNo);
        String encoding = RequestContextUtils.getCharset();
        //3 返回
        return JDomUtils.root2String(root, encoding);
    }

    @Override
    public EBBankBalanceResponse parse(BankBalanceRequest request, String responseStr) {
        //1 对象准备
        BankAcnt acnt = request.getAcnt();

        //2 解析
        //2.1 返回xml元素解析
        String encoding = RequestContextUtils.getCharset();
        Element root = JDomUtils.string2Root(responseStr, encoding);

        //2.2 响应码解析
        BankResponse rsp = ParserProxy.parseResponeCode(root);
        // checkRspCode receives the account, a localized operation label and the parsed response,
        // with AAAAAAA given as the expected code.
        ParserUtils.checkRspCode(acnt,
                ResManager.loadKDString("实体现金池余额查询。", "CashPoolBalanceImpl_0",
                        "ebg-aqap-banks-citic-dc",
                        new Object[]{}),
                rsp, "AAAAAAA");

        //3 解析
        //3.1 取所有明细元素集合
        Element list = JDomUtils.getChildElement(root, "list");
        List<Element> rows = list.getChildren("row");

        //3.2 遍历 解析数据
        List<BalanceInfo> balanceInfos = new ArrayList<>(1);
        // Each row produces one BalanceInfo, so a response with several rows yields several
        // balances, in row order.
        for (int i = 0; i < rows.size(); i++) {
            Element row = rows.get(i);

            //3.3 取明细对应的标签
            final String accountNo = JDomUtils.getChildText(row, "accountNo");
            final String accountName = JDomUtils.getChildText(row, "accountName");
            final String currencyID = JDomUtils.getChildText(row, "currencyID");
            final String openBankName = JDomUtils.getChildText(row, "openBankName");
            final String ACTP = JDomUtils.getChildText(row, "ACTP");
            final String ZJFG = JDomUtils.getChildText(row, "ZJFG");
            final String TPXH = JDomUtils.getChildText(row, "TPXH");
            final String ZJBL = JDomUtils.getChildText(row, "ZJBL");
            final String ACBL = JDomUtils.getChildText(row, "ACBL");
            final String FZAM = JDomUtils.getChildText(row, "FZAM");
            final String FYAM = JDomUtils.getChildText(row, "FYAM");
            final String ZTKD = JDomUtils.getChildText(row, "ZTKD");
            final String KYBL = JDomUtils.getChildText(row, "KYBL");
            final String TZED = JDomUtils.getChildText(row, "TZED");
            final String TZKD = JDomUtils.getChildText(row, "TZKD");
            final String GXAM = JDomUtils.getChildText(row, "GXAM");
            final String XBED = JDomUtils.getChildText(row, "XBED");
            final String KGED = JDomUtils.getChildText(row, "KGED");
            final String MPID = JDomUtils.getChildText(row, "MPID");
            final String BKAM = JDomUtils.getChildText(row, "BKAM");
            final String HXAC = JDomUtils.getChildText(row, "HXAC");
            final String LDPH = JDomUtils.getChildText(row, "LDPH");

            //3.4 转换成BalanceInfo
            BalanceInfo balance = new BalanceInfo();
            // The object is added to the result before its fields are set, and the setters below
            // fill it in place.
            balanceInfos.add(balance);
            //3.5 设置明细的字段
            setBankAcnt(balance, request.getBankAcntList(), accountNo);
            setBankCurrency(balance,
                    request.getBankCurrency(),
                    currencyID);
            // ACBL is stored as the current balance, ZJBL as the available balance and FZAM as the
            // frozen amount.
            setCurrentBalance(balance, ACBL);
            setAvailableBalance(balance, ZJBL);
            // The balance time is the local clock at parse time, not a value from the response.
            balance.setBalanceDateTime(LocalDateTime.now());
            setFreezeBalance(balance, FZAM);
        }
        //4 返回
        return new EBBankBalanceResponse(balanceInfos);
    }

    @Override
    public boolean match(BankBalanceRequest request) {
        // The decision uses the header account, not request.getAcnt. HistoryBalanceImpl rejects
        // any account this accepts, so the two never both match.
        return CashPoolHelper.isCashPoolAcnt(request.getHeader().getAcnt().getAccNo());
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        // DepositBalanceImpl uses the same CMMACQRY code and the same request layout, but for many
        // accounts.
        return "CMMACQRY";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("现金池余额", "CashPoolBalanceImpl_1",
                "ebg-aqap-banks-citic-dc",
                new Object[]{});
    }
}
