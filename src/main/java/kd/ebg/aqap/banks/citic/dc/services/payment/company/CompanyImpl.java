/*
 * Packs one outbound DLOUTTRN transfer as a "stream" XML document and hands the bank's reply to
 * the shared pay parser. It is used only when the bank config does not route every payment as a
 * transfer. Same-bank and same-city flags pick the pay type and routing flags. The abstract may
 * carry the detail serial number ahead of the explanation so the transaction can be matched back
 * later. Status is polled by CompanyQueryPayImpl.
 */
package kd.ebg.aqap.banks.citic.dc.services.payment.company;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.citic.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.citic.dc.services.PayParserProxy;
import kd.ebg.aqap.banks.citic.dc.services.payment.PaymentUtils;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.PaymentUtil;
import kd.ebg.aqap.common.core.utils.BizNoUtil;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * 对外支付
 */
public class CompanyImpl extends AbstractPayImpl implements IPay {

    @Override
    public int getBatchSize() {
        return 1;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return CompanyQueryPayImpl.class;
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "DLOUTTRN";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("对外支付接口", "CompanyImpl_0", "ebg-aqap-banks-citic-dc", new Object[0]);
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        // Decided by configuration alone; the payment's own fields are not looked at.
        return !BankBusinessConfig.isAllTransfer();
    }

    @Override
    public String pack(BankPayRequest request) {
        PaymentInfo paymentInfo = request.getPaymentInfos().get(0);
        Element root = JDomUtils.createRoot("stream");
        JDomUtils.addChild(root, "action", getBizCode());
        JDomUtils.addChild(root, "userName", RequestContextUtils.getBankParameterValue("username"));
        JDomUtils.addChild(root, "clientID", paymentInfo.getBankDetailSeqID());
        JDomUtils.addChild(root, "preFlg", "0");
        JDomUtils.addChild(root, "preDate", "");
        JDomUtils.addChild(root, "preTime", "");
        //01:中信内部转账 02:大额支付
        JDomUtils.addChild(root, "payType", paymentInfo.is2SameBank() ? "01" : "02");
        JDomUtils.addChild(root, "recBankNo", "");
        JDomUtils.addChild(root, "payAccountNo", paymentInfo.getAccNo());
        JDomUtils.addChild(root, "recAccountNo", paymentInfo.getIncomeAccNo());
        JDomUtils.addChild(root, "recAccountName", paymentInfo.getIncomeAccName());
        JDomUtils.addChild(root, "recOpenBankName", paymentInfo.getIncomeBankName());
        JDomUtils.addChild(root, "recOpenBankCode", paymentInfo.getIncomeCnaps());
        JDomUtils.addChild(root, "citicbankFlag", paymentInfo.is2SameBank() ? "0" : "1");
        // cityFlag is 0 for same city and 1 otherwise, independent of payType.
        JDomUtils.addChild(root, "cityFlag", paymentInfo.is2SameCity() ? "0" : "1");
        JDomUtils.addChild(root, "tranAmount", paymentInfo.getAmount().toString());
        if (BankBusinessConfig.isAddKDFlagToPay()) {
            // Joins the detail serial number, ★ and the explanation, then limits the result with
            // getFixedExplanation at 102; the flag ID is recorded from the serial number right
            // after.
            JDomUtils.addChild(root, "abstract", PaymentUtils.getFixedExplanation(BizNoUtil.cont(paymentInfo.getBankDetailSeqID(), "★", paymentInfo.getExplanation()), 102));
            PaymentUtil.setKdFlagIDByBankDetailSeqID(paymentInfo);
        } else {
            // Without the flag, only the explanation is sent, limited the same way at 102.
            JDomUtils.addChild(root, "abstract", PaymentUtils.getFixedExplanation(paymentInfo.getExplanation(), 102));
        }
        JDomUtils.addChild(root, "memo", paymentInfo.getUseCn());
        // chkNum is always sent empty.
        JDomUtils.addChild(root, "chkNum", "");

        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2String(root, encoding);
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest request, String responseStr) {
        List<PaymentInfo> paymentInfos = request.getPaymentInfos();
        PayParserProxy.parsePay(paymentInfos, responseStr);
        return new EBBankPayResponse(paymentInfos);
    }
}
