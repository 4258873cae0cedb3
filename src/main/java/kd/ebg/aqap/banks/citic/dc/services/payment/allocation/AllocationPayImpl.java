/*
 * Sends a manual cash-pool sweep for one payment. The action code, CMMANSWP or CMDWNSWP, comes
 * from PretreatmentImpl, and it decides which side is the main (core) account and which is the
 * member account. The reply is parsed by the shared pay parser, and AllocationQueryPayImpl polls
 * the result.
 */
package kd.ebg.aqap.banks.citic.dc.services.payment.allocation;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.citic.dc.services.PayParserProxy;
import kd.ebg.aqap.banks.citic.dc.services.payment.PretreatmentImpl;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * 资金归集：手动归集(CMMANSWP)，手动下拨(CMDWNSWP)
 */
public class AllocationPayImpl extends AbstractPayImpl implements IPay {

    @Override
    public int getBatchSize() {
        return 1;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return AllocationQueryPayImpl.class;
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "CMMANSWP/CMDWNSWP";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("资金归集(手动归集/手动下拨)", "AllocationPayImpl_0", "ebg-aqap-banks-citic-dc", new Object[0]);
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        // Always false, so this class is never chosen through matching.
        return false;
    }

    @Override
    public String pack(BankPayRequest request) {
        PaymentInfo paymentInfo = request.getPaymentInfos().get(0);
        // Any action other than CMMANSWP is packed as a downward allocation.
        String action = new PretreatmentImpl().getTransferTypeOP(paymentInfo);
        //上划：成员账户归集至主账户；下拨：主账户下拨至成员账户
        boolean isUp = "CMMANSWP".equals(action);
        Element root = JDomUtils.createRoot("stream");
        JDomUtils.addChild(root, "action", action);
        JDomUtils.addChild(root, "userName", RequestContextUtils.getBankParameterValue("username"));
        JDomUtils.addChild(root, "clientID", paymentInfo.getBankDetailSeqID());
        // With CMMANSWP, the payee is the core account and the payer is the member: payer A and
        // payee B give coreAccountNo B and accountNo A. Otherwise the two are swapped.
        JDomUtils.addChild(root, "coreAccountNo", isUp ? paymentInfo.getIncomeAccNo() : paymentInfo.getAccNo());
        JDomUtils.addChild(root, "accountNo", isUp ? paymentInfo.getAccNo() : paymentInfo.getIncomeAccNo());
        // BigDecimal.toString keeps the scale, so 1234.50 is sent as "1234.50".
        JDomUtils.addChild(root, "tranAmount", paymentInfo.getAmount().toString());
        // preFlg 0 with an empty date and time sends the transfer at once rather than scheduled.
        JDomUtils.addChild(root, "preFlg", "0");
        JDomUtils.addChild(root, "preDate", "");
        JDomUtils.addChild(root, "preTime", "");
        JDomUtils.addChild(root, "abstract", paymentInfo.getExplanation());

        String encoding = RequestContextUtils.getCharset();
        // The XML is serialised in the charset of the current request context.
        return JDomUtils.root2String(root, encoding);
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest request, String responseStr) {
        List<PaymentInfo> paymentInfos = request.getPaymentInfos();
        // Results are written onto the same PaymentInfo objects returned in the response.
        PayParserProxy.parsePay(paymentInfos, responseStr);
        return new EBBankPayResponse(paymentInfos);
    }
}
