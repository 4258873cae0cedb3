/*
 * Builds and reads the UnionPay private-payment submission (action DLUPRSUB) for up to 9999
 * payments in one request. pack writes header fields from the first payment and one row per
 * payment, summing the amounts into the header total. When BankBusinessConfig enables the flag, it
 * adds the batch or the detail sequence ID to the summary, chosen by the merge flag, and records
 * that ID on the payments. parse lets PayParserProxy.parseBatchPay update the request's
 * PaymentInfo objects and returns them. match always returns false.
 */
package kd.ebg.aqap.banks.citic.dc.services.payment.salary.newimpl;

import java.math.BigDecimal;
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

public class SalaryImpl extends AbstractPayImpl implements IPay {

    @Override
    public int getBatchSize() {
        return 9999;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return SalaryQueryImpl.class;
    }

    @Override
    public String pack(BankPayRequest bankPayRequest) {
        List<PaymentInfo> paymentInfos = bankPayRequest.getPaymentInfos();
        Element transRoot = JDomUtils.createRoot("stream");
        JDomUtils.addChild(transRoot, "action", "DLUPRSUB");
        JDomUtils.addChild(transRoot, "userName", RequestContextUtils.getBankParameterValue("username"));
        // Here the client ID is the package ID of the first payment, not the bank batch sequence
        // ID.
        JDomUtils.addChild(transRoot, "clientID", paymentInfos.get(0).getPackageId());
        JDomUtils.addChild(transRoot, "totalNumber", "" + paymentInfos.size());
        Element totalAmount = JDomUtils.addChild(transRoot, "totalAmount", "");
        JDomUtils.addChild(transRoot, "payAccountNo", paymentInfos.get(0).getAccNo());
        //拼装支付时在汇总摘要中附加批次流水号
        if (BankBusinessConfig.isAddKDFlagToPay() && paymentInfos.get(0).getMerge()) {
            JDomUtils.addChild(transRoot, "abstract", PaymentUtils.getFixedExplanation(BizNoUtil.cont(paymentInfos.get(0).getBankBatchSeqId(), "★", paymentInfos.get(0).getExplanation()), 60));
            PaymentUtil.setKdFlagIDByBankBatchSeqID(paymentInfos);
        } else {
            JDomUtils.addChild(transRoot, "abstract", PaymentUtils.getFixedExplanation(paymentInfos.get(0).getExplanation(), 60));
        }
        JDomUtils.addChild(transRoot, "preparType", paymentInfos.get(0).getMerge() ? "1" : "0"); //拼装标记(0=不拼装 1=拼装)
        // Starts at scale 2, so adding 10.00 and 2.5 gives 12.50.
        BigDecimal bigDecimalTotalAmount = new BigDecimal("0.00");

        Element list = JDomUtils.addChild(transRoot, "list");
        list.setAttribute("name", "userDataList");
        for (int i = 0; i < paymentInfos.size(); i++) {
            bigDecimalTotalAmount = bigDecimalTotalAmount.add(paymentInfos.get(i).getAmount());

            Element row = JDomUtils.addChild(list, "row");
            // Zero-padded to five digits: the first row is 00001 and the twelfth is 00012. The
            // batch limit of 9999 keeps every index within five digits.
            JDomUtils.addChild(row, "ID", String.format("%05d", i + 1));
            JDomUtils.addChild(row, "recAccountNo", paymentInfos.get(i).getIncomeAccNo());
            JDomUtils.addChild(row, "recAccountName", paymentInfos.get(i).getIncomeAccName());
            JDomUtils.addChild(row, "recBankCode", paymentInfos.get(i).getIncomeCnaps());
            JDomUtils.addChild(row, "tranAmount", paymentInfos.get(i).getAmount().toString());
            // The merge test reads the first payment for every row. An unmerged batch gets the
            // detail sequence ID in each row summary, capped at 50, and a flag ID on each payment,
            // matching the header case.
            if (BankBusinessConfig.isAddKDFlagToPay() && !paymentInfos.get(0).getMerge()) {
                JDomUtils.addChild(row, "abstract", PaymentUtils.getFixedExplanation(BizNoUtil.cont(paymentInfos.get(i).getBankDetailSeqID(), "★", paymentInfos.get(i).getExplanation()), 50));
                PaymentUtil.setKdFlagIDByBankDetailSeqID(paymentInfos.get(i));
            } else {
                JDomUtils.addChild(row, "abstract", PaymentUtils.getFixedExplanation(paymentInfos.get(i).getExplanation(), 50));
            }
            // field1 carries each payment's detail sequence ID with its row, whatever the flag
            // setting.
            JDomUtils.addChild(row, "field1", paymentInfos.get(i).getBankDetailSeqId());
        }
        // Filled only now that all amounts are summed; the element was created earlier to fix its
        // position in the header.
        totalAmount.setText(bigDecimalTotalAmount.toString());
        return JDomUtils.root2String(transRoot, RequestContextUtils.getCharset());
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String responseStr) {
        PayParserProxy.parseBatchPay(bankPayRequest.getPaymentInfos(), responseStr);
        return new EBBankPayResponse(bankPayRequest.getPaymentInfos());
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "DLUPRSUB";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("付款(银联对私付款经办接口DLUPRSUB)。", "SalaryImpl_2", "ebg-aqap-banks-citic-dc", new Object[0]);
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        // Never selects a payment, so this class is not picked through match.
        return false;
    }
}
