/*
 * Computes the time-deposit balance of one account. pack sends a DLFNDQRY query for the request
 * account, and both the request and the response are logged with the account number. parse adds up
 * the balance of every returned row that belongs to that account and carries the requested
 * currency or none, and returns the total as one BalanceInfo. match picks this class when
 * FixedHelper marks the header account as fixed, which HistoryBalanceImpl excludes.
 */
package kd.ebg.aqap.banks.citic.dc.services.balance;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.citic.dc.services.FixedHelper;
import kd.ebg.aqap.banks.citic.dc.services.ParserProxy;
import kd.ebg.aqap.business.balance.atomic.AbstractBalanceImpl;
import kd.ebg.aqap.business.balance.atomic.IBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.business.util.ShowTipUtil;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * 银行账户定期余额查询
 *
 */
public class FixedBalanceImpl extends AbstractBalanceImpl implements
        IBalance {
    private static final EBGLogger log = EBGLogger.getInstance().getLogger(FixedBalanceImpl.class);

    @Override
    public String pack(BankBalanceRequest request) {
        //1 对象准备
        BankAcnt acnt = request.getAcnt();

        //2 报文拼装
        //2.1 取值
        String accNo = acnt.getAccNo();

        //2.2 组装报文
        Element root = new Element("stream");

        JDomUtils.addChild(root, "action", "DLFNDQRY");
        JDomUtils.addChild(root, "userName", RequestContextUtils.getBankParameterValue("username"));
        JDomUtils.addChild(root, "accountNo", accNo);
        // The query flags are fixed at 0 and the dates are sent as empty elements, so the request
        // ignores the request's date range.
        JDomUtils.addChild(root, "qryFlg", "0");
        JDomUtils.addChild(root, "openChanl", "0");
        JDomUtils.addChild(root, "qryType", "0");
        JDomUtils.addChild(root, "startDate", "");
        JDomUtils.addChild(root, "endDate", "");

        //3 返回
        String encoding = RequestContextUtils.getCharset();
        String requestStr = JDomUtils.root2String(root, encoding);
        log.info("中信银行定期户余额查询(DLFNDQRY接口)-账号：{}-请求报文：{}", accNo, requestStr);
        return requestStr;
    }

    @Override
    public EBBankBalanceResponse parse(BankBalanceRequest request, String responseStr) {
        //1 对象准备
        BankAcnt acnt = request.getAcnt();
        String accNo = acnt.getAccNo();
        // The full response is logged before parsing, so it is recorded even when parsing later
        // throws.
        log.info("中信银行定期户余额查询-账号：{}-响应报文：{}", accNo, responseStr);

        //2 解析
        //2.1 返回xml元素解析
        String encoding = RequestContextUtils.getCharset();
        Element root = JDomUtils.string2Root(responseStr, encoding);

        //2.2 响应码解析
        BankResponse rsp = ParserProxy.parseResponeCode(root);
        // Parsing stops with a service exception when the response code is anything but AAAAAAA.
        if (!"AAAAAAA".equals(rsp.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(ShowTipUtil.getResponseErrorTips(rsp.getResponseCode(), rsp.getResponseMessage()));
        }

        //3 解析
        //3.1 取所有明细元素集合
        Element list = JDomUtils.getChildElement(root, "list");
        List<Element> rows = list.getChildren("row");

        //3.2 遍历 解析数据
        List<BalanceInfo> balanceInfos = new ArrayList<>(1);
        // The sum starts at zero, so a response with no matching row still yields one balance of
        // zero.
        String currencyID = "";
        BigDecimal currentBalance = BigDecimal.ZERO;
        for (int i = 0; i < rows.size(); i++) {
            Element row = rows.get(i);

            //3.3 取明细对应的标签
            String accountNo = JDomUtils.getChildText(row, "accountNo");


            // Rows for other accounts are ignored. The comparison ignores case, and a row with no
            // accountNo never matches.
            if (accNo.equalsIgnoreCase(accountNo)) {
                // 根据交易返回的币种计算出对应的余额；
                currencyID = JDomUtils.getChildText(row, "cryType");

                // A row with an empty cryType is counted too. Example: rows for this account of
                // 100.00 in the request currency, 50.50 with no currency and 20.00 in another
                // currency give a current balance of 150.50.
                if (StringUtils.isEmpty(currencyID) || currencyID.equalsIgnoreCase(request.getBankCurrency())) {
                    // 当币种和账号币种不一致时，该记录不计入余额。
                    String balance = JDomUtils.getChildText(row, "balance");
                    // If a counted row's balance is missing or not a number, the BigDecimal
                    // constructor throws and the whole parse fails.
                    BigDecimal bigDecimal = new BigDecimal(balance);
                    currentBalance = currentBalance.add(bigDecimal);
                }
            }
        }

        // A single BalanceInfo is returned. It is set directly with the request account, the
        // request currency and the current time, not through the inherited setters.
        BalanceInfo balance = new BalanceInfo();
        balance.setCurrentBalance(currentBalance);
        balance.setBalanceDateTime(LocalDateTime.now());
        balance.setBankAcnt(acnt);
        balance.setBankCurrency(request.getBankCurrency());

        balanceInfos.add(balance);
        //4 返回
        return new EBBankBalanceResponse(balanceInfos);
    }

    @Override
    public boolean match(BankBalanceRequest request) {
        return FixedHelper.isFixedAcnt(request.getHeader().getAcnt().getAccNo());
    }

    @Override
    public String getDeveloper() {
        return "dev";
    }

    @Override
    public String getBizCode() {
        return "DLFNDQRY";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("定期户余额", "FixedBalanceImpl_2",
                "ebg-aqap-banks-citic-dc",
                new Object[]{});
    }
}
