/*
 * Queries the daily historical balances of one account over the request's date range. pack sends a
 * DLHBLQRY request with the header account and the start and end dates. parse turns every returned
 * row into a BalanceInfo dated by that row's date, with the account and currency read once from
 * the response root and applied to every row. match takes any account that is neither a cash pool
 * account nor a fixed account, leaving those to CashPoolBalanceImpl and FixedBalanceImpl.
 */
package kd.ebg.aqap.banks.citic.dc.services.balance;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.citic.dc.services.CashPoolHelper;
import kd.ebg.aqap.banks.citic.dc.services.FixedHelper;
import kd.ebg.aqap.banks.citic.dc.services.ParserProxy;
import kd.ebg.aqap.business.balance.atomic.AbstractBalanceImpl;
import kd.ebg.aqap.business.balance.atomic.IHisBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.business.util.ShowTipUtil;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * 历史余额查询
 *
 */
public class HistoryBalanceImpl extends AbstractBalanceImpl implements
        IHisBalance {


    @Override
    public String pack(BankBalanceRequest request) {
        //1.日期处理组件
        DateTimeFormatter fmt = DateTimeFormatter.ofPattern("yyyyMMdd");

        //2 组装报文
        Element root = new Element("stream");

        JDomUtils.addChild(root, "action", "DLHBLQRY");
        JDomUtils.addChild(root, "userName", RequestContextUtils.getBankParameterValue("username"));
        JDomUtils.addChild(root, "accountNo", request.getHeader().getAcnt().getAccNo());
        // Dates are sent as eight digits, year then month then day, with no separators.
        JDomUtils.addChild(root, "startDate", request.getStartDate().format(fmt));
        JDomUtils.addChild(root, "endDate", request.getEndDate().format(fmt));

        //3 返回
        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2String(root, encoding);
    }

    @Override
    public EBBankBalanceResponse parse(BankBalanceRequest request, String responseStr) {
        //2 解析
        //2.1 返回xml元素解析
        String encoding = RequestContextUtils.getCharset();
        Element root = JDomUtils.string2Root(responseStr, encoding);

        //2.2 响应码解析
        BankResponse rsp = ParserProxy.parseResponeCode(root);
        // Parsing checks two codes: this response code first, then the root's status below. Either
        // one not equal to AAAAAAA throws.
        if (!"AAAAAAA".equals(rsp.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(ShowTipUtil.getResponseErrorTips(rsp.getResponseCode(), rsp.getResponseMessage()));
        }

        //3 解析
        //3.1 取报文头相关信息
        //3.1.1 解析头
        String accountNo = root.getChildTextTrim("accountNo");
        String accountNm = root.getChildTextTrim("accountNm");
        String mngNode = root.getChildTextTrim("mngNode");
        // The root's cryType is read once and used as the row currency for every row.
        String currencyID = root.getChildTextTrim("cryType");
        String status = root.getChildTextTrim("status");
        String statusText = root.getChildTextTrim("statusText");

        // Example: a response code of AAAAAAA with a different status still fails, and the message
        // then comes from statusText.
        if (!"AAAAAAA".equals(status)) {
            throw EBExceiptionUtil.serviceException(ShowTipUtil.getResponseErrorTips(status, statusText));
        }

        //3.1 取所有明细元素集合
        Element list = root.getChild("list");
        List<Element> rows = list.getChildren("row");

        //3.2 遍历 解析数据
        List<BalanceInfo> balances = new ArrayList<>(1);
        // Each row gives one balance, in row order. Rows contribute only their balance and date.
        for (int i = 0; i < rows.size(); i++) {
            BalanceInfo balanceInfo = new BalanceInfo();
            Element element = rows.get(i);

            String currentBalance = element.getChildTextTrim("balance");
            String date = element.getChildTextTrim("date");

            //3.4 设置明细的字段
            setCurrentBalance(balanceInfo, currentBalance);
            //设置币种
            String defaultCurrency = request.getHeader().getBankCurrency();
            setBankCurrency(balanceInfo, defaultCurrency, currencyID);
            // 设置时间
            setBalanceDateTime(balanceInfo, parseDateTime(date));
            //设置账户信息
            setBankAcnt(balanceInfo, request.getBankAcntList(), accountNo);

            balances.add(balanceInfo);
        }

        //4 返回
        return new EBBankBalanceResponse(balances);
    }

    @Override
    public boolean match(BankBalanceRequest request) {
        // The header account is checked against both helpers, and the result is true only when
        // both reject it.
        return !CashPoolHelper.isCashPoolAcnt(request.getHeader().getAcnt().getAccNo()) && !FixedHelper.isFixedAcnt(request.getHeader().getAcnt().getAccNo());

    }

    @Override
    public LocalDate limitDate() {
        return null;
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "DLHBLQRY";
    }

    @Override
    public int queryDays() {
        // The framework receives 30 as this query's day count.
        return 30;
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("历史余额查询", "HistoryBalanceImpl_5",
                "ebg-aqap-banks-citic-dc",
                new Object[]{});
    }


    /**
     * Parses a yyyyMMdd string to midnight of that day in the system default time zone. The
     * instant is converted back with the same zone, so the local date is kept. Any parse failure,
     * including a null string, is caught and null is returned.
     */
    private LocalDateTime parseDateTime(String dateStr) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        try {
            Date date = formatter.parse(dateStr);
            Instant instant = date.toInstant();
            ZoneId zone = ZoneId.systemDefault();
            return LocalDateTime.ofInstant(instant, zone);
        } catch (Exception ex) {
        }
        return null;
    }

}
