/*
 * Fetches deposit balances for a batch of accounts in one CMMACQRY request, for the current day
 * only. match accepts a request only when its start and end dates are both today and at least one
 * of its accounts is configured for deposit balance queries in BankBusinessConfig. pack then
 * writes one row per configured account, and parse reads the GXAM tag of every returned row as
 * that account's deposit balance. Because pack repeats the configuration check that match uses,
 * the request never carries accounts without that setting.
 */
package kd.ebg.aqap.banks.citic.dc.services.balance;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.citic.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.citic.dc.services.ParserProxy;
import kd.ebg.aqap.business.balance.atomic.AbstractBalanceImpl;
import kd.ebg.aqap.business.balance.atomic.ITodayBatchDepositBalBalance;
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

public class DepositBalanceImpl extends AbstractBalanceImpl implements
        ITodayBatchDepositBalBalance {


    @Override
    public String pack(BankBalanceRequest bankBalanceRequest) {
        //1 从请求中获取账号列表
        List<BankAcnt> acntList = bankBalanceRequest.getBankAcntList();
        //过滤出配置了上存余额查询的账号
        acntList = acntList.stream()
                .filter(bankAcnt -> BankBusinessConfig.isQueryDepositBal(bankAcnt.getAccNo()))
                .collect(Collectors.toList());

        Element root = new Element("stream");

        JDomUtils.addChild(root, "action", "CMMACQRY");
        JDomUtils.addChild(root, "userName", RequestContextUtils.getBankParameterValue("username"));

        Element list = JDomUtils.addChild(root, "list");
        list.setAttribute("name", "userDataList");
        // Each remaining account becomes its own row under the userDataList list, in the order of
        // the request list.
        for (BankAcnt acnt : acntList) {
            String accNo = acnt.getAccNo();
            Element row = JDomUtils.addChild(list, "row");
            JDomUtils.addChild(row, "accountNo", accNo);
        }
        String encoding = RequestContextUtils.getCharset();

        return JDomUtils.root2String(root, encoding);

    }

    @Override
    public EBBankBalanceResponse parse(BankBalanceRequest bankBalanceRequest, String responseStr) {
        //2 解析
        //2.1 返回xml元素解析
        String encoding = RequestContextUtils.getCharset();
        Element root = JDomUtils.string2Root(responseStr, encoding);

        //2.2 解析报文头，看交易成功与否
        final BankResponse rsp = ParserProxy.parseResponeCode(root);
        // Any response code other than AAAAAAA stops parsing with a service exception built from
        // the code and message.
        if (!"AAAAAAA".equals(rsp.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(ShowTipUtil.getResponseErrorTips(rsp.getResponseCode(), rsp.getResponseMessage()));
        }
        Map<String, BankAcnt> bankAcntHashMap = getBankACNTMap(bankBalanceRequest);

        //3 解析报文体
        List<BalanceInfo> balances = new ArrayList<>(1);
        Element list = root.getChild("list");
        // The list is read with JDOM getChild, which gives null when the element is absent;
        // getChildren then throws a NullPointerException.
        List<Element> rows = list.getChildren("row");
        for (int i = 0; i < rows.size(); i++) {
            Element element = rows.get(i);
            BalanceInfo balanceInfo = new BalanceInfo();
            // Values are trimmed before use. The row currency and the request currency are both
            // handed to the inherited setter.
            String currencyID = element.getChildTextTrim("currencyID");
            String defaultCurrency = bankBalanceRequest.getBankCurrency();
            setBankCurrency(balanceInfo, defaultCurrency, currencyID);
            balances.add(balanceInfo);

            // GXAM is the only amount taken from each row and is stored as the deposit balance; no
            // current or available balance is set here.
            String depositBal = element.getChildTextTrim("GXAM");
            setDepositBalance(balanceInfo, depositBal);
            String accountNo = element.getChildTextTrim("accountNo");
            // The returned accountNo links the row to one of the request's accounts.
            setBankAcnt(balanceInfo, bankBalanceRequest.getBankAcntList(), accountNo);

        }

        return new EBBankBalanceResponse(balances);
    }

    private Map<String, BankAcnt> getBankACNTMap(BankBalanceRequest bankBalanceRequest) {
        Map<String, BankAcnt> map = new HashMap<>(1);
        for (BankAcnt bankAcnt : bankBalanceRequest.getBankAcntList()) {
            map.put(bankAcnt.getAccNo(), bankAcnt);

        }
        return map;
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "CMMACQRY";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("上存余额查询接口", "DepositBalanceImpl_0",
                "ebg-aqap-banks-citic-dc",
                new Object[]{});
    }

    @Override
    public boolean match(BankBalanceRequest request) {

        //2 计算请求日期是否为当天
        LocalDate today = LocalDate.now();
        // Both dates must equal the system's current date, so a range that ends today but starts
        // earlier does not match.
        boolean matchTime = today.equals(request.getStartDate()) && today.equals(request.getEndDate());

        //3 计算是否有账号配置了上存余额查询
        boolean matchConfig = false;
        List<BankAcnt> bankAcntList = request.getBankAcntList();
        for (BankAcnt bankAcnt : bankAcntList) {
            // The loop stops at the first configured account. An empty account list leaves
            // matchConfig false, so the request is not matched.
            matchConfig = BankBusinessConfig.isQueryDepositBal(bankAcnt.getAccNo());
            if (matchConfig) {
                break;
            }
        }
        //4 返回
        return matchTime && matchConfig;
    }

}
