/*
 * Builds and reads the bank's DLINTTRN payment request, which is used when the all-transfer switch
 * in BankBusinessConfig is on. pack writes one row per PaymentInfo into a list named userDataList.
 * For each row it picks a payType from whether the payee is at the same bank and whether both
 * accounts match the configured company accounts, then derives an urgency flag from it. parse
 * delegates the reply to PayParserProxy and wraps the request's payment list. Status follow-up is
 * done by IntelligentQueryPayImpl.
 */
package kd.ebg.aqap.banks.citic.dc.services.payment.intelligentpay;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.citic.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.citic.dc.services.PayParserProxy;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.PaymentUtil;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * 智能支付
 */
public class IntelligentPayImpl extends AbstractPayImpl implements IPay {
    @Override
    public int getBatchSize() {
        // pack can write several rows, but this class reports a batch size of one.
        return 1;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return IntelligentQueryPayImpl.class;
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "DLINTTRN";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("智能支付接口", "IntelligentPayImpl_0", "ebg-aqap-banks-citic-dc", new Object[0]);

    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        // With the switch on, a payment is taken if it is same-bank, if the inherited isCompany
        // accepts it, or if it is flagged as individual. With the switch off, nothing matches
        // here.
        return BankBusinessConfig.isAllTransfer() && (paymentInfo.is2SameBank()
                || isCompany(paymentInfo) || paymentInfo.getIndividual());

    }

    @Override
    public String pack(BankPayRequest request) {
        List<PaymentInfo> paymentInfos = request.getPaymentInfos();
        int payType = 1;
        int payFlg = 1;
        // The payee bank name and CNAPS code start empty and are filled only by the cross-bank
        // branch below.
        String recOpenBankName = "", recOpenBankCode = "";
        Element root = JDomUtils.createRoot("stream");
        //请求报文
        JDomUtils.addChild(root, "action", getBizCode());
        JDomUtils.addChild(root, "userName", RequestContextUtils.getBankParameterValue("username"));
        Element list = JDomUtils.addChild(root, "list");
        list.setAttribute("name", "userDataList");
        for (PaymentInfo paymentInfo : paymentInfos) {
            Element row = JDomUtils.addChild(list, "row");
            JDomUtils.addChild(row, "clientID", paymentInfo.getBankDetailSeqID());
            JDomUtils.addChild(row, "preFlg", "0");
            // preDate and preTime are sent empty here, unlike DLINETRN, which stamps the current
            // date and time.
            JDomUtils.addChild(row, "preDate", "");
            JDomUtils.addChild(row, "preTime", "");
            // A same-bank payee where isMatchCompanyAcc accepts both accounts gives payType 3. A
            // same-bank payee where either account fails that check gives 2. A payee at another
            // bank gives 1 and supplies the payee bank's name and CNAPS code.
            if (paymentInfo.is2SameBank()) {
                if (BankBusinessConfig.isMatchCompanyAcc(paymentInfo.getAccNo()) && BankBusinessConfig.isMatchCompanyAcc(paymentInfo.getIncomeAccNo())) {
                    payType = 3;
                } else {
                    payType = 2;
                }
            } else {
                payType = 1;
                recOpenBankName = paymentInfo.getIncomeBankName();
                recOpenBankCode = paymentInfo.getIncomeCnaps();
            }
            JDomUtils.addChild(row, "payType", String.valueOf(payType));
            // 是否加急 若payType为1(跨行转账)请设置是否加急
            // 0:加急 1:普通
            payFlg = payType == 1 && paymentInfo.is2Urgent() ? 0 : 1;
            JDomUtils.addChild(row, "payFlg", String.valueOf(payFlg));
            JDomUtils.addChild(row, "payAccountNo", paymentInfo.getAccNo());
            JDomUtils.addChild(row, "recAccountNo", paymentInfo.getIncomeAccNo());
            JDomUtils.addChild(row, "recAccountName", paymentInfo.getIncomeAccName());
            JDomUtils.addChild(row, "recOpenBankName", recOpenBankName);
            JDomUtils.addChild(row, "recOpenBankCode", recOpenBankCode);
            JDomUtils.addChild(row, "tranAmount", paymentInfo.getAmount().toString());
            JDomUtils.addChild(row, "abstract", paymentInfo.getExplanation());
            JDomUtils.addChild(row, "memo", paymentInfo.getUseCn());
            // chkNum is "KD" followed by the bank detail sequence ID, so 12345 becomes KD12345.
            JDomUtils.addChild(row, "chkNum", "KD" + paymentInfo.getBankDetailSeqId());
            // This runs once for each payment, after that payment's row has been built.
            PaymentUtil.setKdFlagIDByBankDetailSeqID(paymentInfo);
        }

        String encoding = RequestContextUtils.getCharset();
        // The document is serialised with the charset configured for the current request.
        return JDomUtils.root2String(root, encoding);
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest request, String responseStr) {
        List<PaymentInfo> paymentInfos = request.getPaymentInfos();
        // The response wraps the same paymentInfos list that the parser received.
        PayParserProxy.parsePay(paymentInfos, responseStr);
        return new EBBankPayResponse(paymentInfos);
    }

}
