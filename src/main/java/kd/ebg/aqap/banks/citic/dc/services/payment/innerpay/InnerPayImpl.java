/*
 * Builds and reads the bank's DLINETRN payment request for one payment at a time. The match rule
 * sends same-bank payments here only when the all-transfer switch in BankBusinessConfig is off.
 * pack turns the request's single PaymentInfo into a "stream" XML document in the request
 * context's charset. parse hands the bank's reply to PayParserProxy and wraps the request's
 * payment list in the response. Status follow-up goes through InnerQueryPayImpl, named by
 * defaultQueryClass.
 */
package kd.ebg.aqap.banks.citic.dc.services.payment.innerpay;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.citic.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.citic.dc.services.PayParserProxy;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * 内部帐转账交易
 */
public class InnerPayImpl extends AbstractPayImpl implements IPay {

    @Override
    public int getBatchSize() {
        // A batch size of one agrees with pack, which rejects any request carrying more than one
        // payment.
        return 1;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return InnerQueryPayImpl.class;
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "DLINETRN";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("内部帐转账接口", "InnerPayImpl_0", "ebg-aqap-banks-citic-dc", new Object[0]);
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        // This is the opposite of IntelligentPayImpl.match on the same switch: when isAllTransfer
        // is true, same-bank payments are taken by that class instead.
        return !BankBusinessConfig.isAllTransfer() && paymentInfo.is2SameBank();

    }

    @Override
    public String pack(BankPayRequest request) {
        List<PaymentInfo> paymentInfos = request.getPaymentInfos();
        PaymentInfo paymentInfo = paymentInfos.get(0);
        // A request with several payments raises a service exception before any XML is built.
        if (paymentInfos.size() > 1) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("内部转账接口DLINETRN不支持批量。", "InnerPayImpl_1", "ebg-aqap-banks-citic-dc", new Object[0]));
        }
        Element root = JDomUtils.createRoot("stream");
        //请求报文
        JDomUtils.addChild(root, "action", getBizCode());
        // userName comes from the "username" bank parameter of the current request context, not
        // from the payment.
        JDomUtils.addChild(root, "userName", RequestContextUtils.getBankParameterValue("username"));
        JDomUtils.addChild(root, "clientID", paymentInfo.getBankDetailSeqID());
        JDomUtils.addChild(root, "abstract", paymentInfo.getExplanation());
        // preFlg is fixed at 0, and preDate and preTime come from the local clock at packing time,
        // formatted as yyyyMMdd and HHmmss, so 14:30:15 is sent as 143015.
        JDomUtils.addChild(root, "preFlg", "0");
        LocalDateTime now = LocalDateTime.now();
        String preDate = now.format(DateTimeFormatter.ofPattern("yyyyMMdd"));
        String preTime = now.format(DateTimeFormatter.ofPattern("HHmmss"));
        JDomUtils.addChild(root, "preDate", preDate);
        JDomUtils.addChild(root, "preTime", preTime);
        JDomUtils.addChild(root, "memo", paymentInfo.getUseCn());
        JDomUtils.addChild(root, "payAccountNo", paymentInfo.getAccNo());
        JDomUtils.addChild(root, "recAccountNo", paymentInfo.getIncomeAccNo());
        // tranAmount is the amount's toString text, with no further formatting.
        JDomUtils.addChild(root, "tranAmount", paymentInfo.getAmount().toString());

        String encoding = RequestContextUtils.getCharset();
        // The document is serialised with the charset configured for the current request.
        return JDomUtils.root2String(root, encoding);
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest request, String responseStr) {
        List<PaymentInfo> paymentInfos = request.getPaymentInfos();
        // The parser's return value is not used; the response wraps the same paymentInfos list
        // that was passed to it.
        PayParserProxy.parsePay(paymentInfos, responseStr);
        return new EBBankPayResponse(paymentInfos);
    }

}
