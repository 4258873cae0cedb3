/*
 * Submits payments to individual receivers in one DLOTHSUB batch request, with getBatchSize
 * capping a batch at 200. match picks this class only when BankBusinessConfig.isAllTransfer is
 * false and the payment is marked individual. pack writes a header from the first payment info and
 * one row per payment, then fills in the batch total it summed along the way. parse delegates the
 * reply to PayParserProxy. IndividualQueryPayImpl later looks the batch up by the same batch
 * sequence id that is sent here as clientID.
 */
package kd.ebg.aqap.banks.citic.dc.services.payment.individual;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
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

public class IndividualPaymentImpl extends AbstractPayImpl implements IPay {
    @Override
    public int getBatchSize() {
        return 200;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return IndividualQueryPayImpl.class;
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "DLOTHSUB";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("付款(其他代付导入)", "IndividualPaymentImpl_0", "ebg-aqap-banks-citic-dc",
                new Object[0]);
    }

    @Override
    public boolean match(PaymentInfo info) {
        return (!BankBusinessConfig.isAllTransfer() && info.getIndividual());
    }

    @Override
    public String pack(BankPayRequest request) {
        List<PaymentInfo> paymentInfos = request.getPaymentInfos();
        PaymentInfo paymentInfo = paymentInfos.get(0);
        Element stream = JDomUtils.createRoot("stream");
        JDomUtils.addChild(stream, "action", "DLOTHSUB");
        JDomUtils.addChild(stream, "userName", RequestContextUtils.getBankParameterValue("username"));
        JDomUtils.addChild(stream, "clientID", paymentInfo.getBankBatchSeqID());
        JDomUtils.addChild(stream, "totalNumber", paymentInfos.size() + "");
        // Added empty so it keeps its place before payAccountNo in the XML; its text is set once
        // the loop has summed the amounts.
        Element totalAmount = JDomUtils.addChild(stream, "totalAmount", "");
        JDomUtils.addChild(stream, "payAccountNo", paymentInfo.getAccNo());
        JDomUtils.addChild(stream, "preFlg", "0");
        // preFlg is 0, yet preDate and preTime still carry the current local date and time,
        // formatted as yyyyMMdd and HHmmss.
        JDomUtils.addChild(stream, "preDate",
                LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd")));
        JDomUtils.addChild(stream, "preTime",
                LocalDateTime.now().format(DateTimeFormatter.ofPattern("HHmmss")));
        // Starts at scale 2, so BigDecimal addition keeps at least two decimals: amounts 10.00 and
        // 2.5 give 12.50.
        BigDecimal total = new BigDecimal("0.00");
        Element list = JDomUtils.addChild(stream, "list");
        list.setAttribute("name", "userDataList");

        for (int i = 0; i < paymentInfos.size(); i++) {
            total = total.add(paymentInfos.get(i).getAmount());
            Element row = JDomUtils.addChild(list, "row");
            JDomUtils.addChild(row, "recAccountNo", paymentInfos.get(i).getIncomeAccNo());
            JDomUtils.addChild(row, "recAccountName", paymentInfos.get(i).getIncomeAccName());
            JDomUtils.addChild(row, "tranAmount", paymentInfos.get(i).getAmount().toString());
            // The abstract is built by BizNoUtil.cont from the detail sequence id, a star
            // character, and the explanation passed through PaymentUtils.getFixedExplanation with
            // 92. The memo below keeps the full explanation.
            JDomUtils.addChild(row, "abstract",
                    BizNoUtil.cont(paymentInfos.get(i).getBankDetailSeqId(), "\u2605",
                            PaymentUtils.getFixedExplanation(paymentInfos.get(i).getExplanation(),
                                    92)));
            PaymentUtil.setKdFlagIDByBankDetailSeqID(paymentInfos.get(i));
            JDomUtils.addChild(row, "memo", paymentInfos.get(i).getExplanation());
        }
        totalAmount.setText(total.toString());
        return JDomUtils.root2String(stream, RequestContextUtils.getCharset());
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest request, String xmlStr) {
        // The response wraps the same list that was passed to the parser, so any states the parser
        // records on those infos reach the caller.
        PayParserProxy.parseBatchPay(request.getPaymentInfos(), xmlStr);
        return new EBBankPayResponse(request.getPaymentInfos());
    }
}
