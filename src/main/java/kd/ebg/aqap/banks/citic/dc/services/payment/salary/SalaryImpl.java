/*
 * Builds and reads the salary-payment import request (action DLSALIMP) for a batch of at most 20
 * payments. pack turns the request's payment list into one XML stream: header fields come from the
 * first payment and the bank parameters, and each payment becomes a numbered row whose amount is
 * summed into the header total. parse hands the raw reply to PayParserProxy.parseBatchPay, which
 * updates the same PaymentInfo objects that are then wrapped in the response. Follow-up status
 * checks are done by SalaryQueryImpl.
 */
package kd.ebg.aqap.banks.citic.dc.services.payment.salary;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.citic.dc.services.PayParserProxy;
import kd.ebg.aqap.banks.citic.dc.services.payment.PaymentUtils;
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
 * 代发工资导入
 */
public class SalaryImpl extends AbstractPayImpl implements IPay {

    @Override
    public int getBatchSize() {
        return 20;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return SalaryQueryImpl.class;
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "DLSALIMP";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("3.3.1 代发工资导入", "SalaryImpl_3",
                "ebg-aqap-banks-citic-dc", new Object[0]);
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        return isSalary(paymentInfo);
    }

    @Override
    public String pack(BankPayRequest request) {
        List<PaymentInfo> paymentInfos = request.getPaymentInfos();
        // Batch-level fields (client ID, payer account, summary, merge flag) are read from the
        // first payment only, so an empty list fails here at get(0).
        PaymentInfo paymentInfo = paymentInfos.get(0);
        Element transRoot = JDomUtils.createRoot("stream");
        JDomUtils.addChild(transRoot, "action", "DLSALIMP");
        JDomUtils.addChild(transRoot, "userName", RequestContextUtils.getBankParameterValue("username"));
        JDomUtils.addChild(transRoot, "clientID", paymentInfo.getBankBatchSeqID());
        JDomUtils.addChild(transRoot, "totalNumber", "" + paymentInfos.size());
        // Added empty here to fix its place in the element order; its text is set after the loop,
        // once every amount has been summed.
        Element totalAmount = JDomUtils.addChild(transRoot, "totalAmount", "");
        JDomUtils.addChild(transRoot, "payAccountNo", paymentInfo.getAccNo());
        JDomUtils.addChild(transRoot, "abstract", PaymentUtils.getFixedExplanation(paymentInfo.getExplanation(), 100));
        JDomUtils.addChild(transRoot, "preFlg", "0"); //是否定时交易   0：否  1：是 
        // Date and time come from the local clock at packing time and are sent with preFlg 0.
        JDomUtils.addChild(transRoot, "preDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd")));
        JDomUtils.addChild(transRoot, "preTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("HHmmss")));
        JDomUtils.addChild(transRoot, "yearMonth", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMM")));
        JDomUtils.addChild(transRoot, "preparType", paymentInfo.getMerge() ? "1" : "0"); //拼装标记(0=不拼装 1=拼装)     
        // Starts at scale 2, and BigDecimal addition keeps the larger scale, so amounts 100.00 and
        // 50.5 give 150.50 in totalAmount.
        BigDecimal bigDecimalTotalAmount = new BigDecimal("0.00");

        Element list = JDomUtils.addChild(transRoot, "list");
        list.setAttribute("name", "userDataList");
        for (int i = 0; i < paymentInfos.size(); i++) {
            bigDecimalTotalAmount = bigDecimalTotalAmount.add(paymentInfos.get(i).getAmount());


            Element row = JDomUtils.addChild(list, "row");
            // employeeNo is the 1-based position of the payment in the list, not a value taken
            // from the payment itself.
            JDomUtils.addChild(row, "employeeNo", Integer.toString(i + 1));
            JDomUtils.addChild(row, "employeeName", paymentInfos.get(i).getIncomeAccName());
            JDomUtils.addChild(row, "recAccountNo", paymentInfos.get(i).getIncomeAccNo());
            JDomUtils.addChild(row, "tranAmount", paymentInfos.get(i).getAmount().toString());


        }
        totalAmount.setText(bigDecimalTotalAmount.toString());
        return JDomUtils.root2String(transRoot, RequestContextUtils.getCharset());
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest request, String response) {
        // parseBatchPay writes its results into the request's PaymentInfo objects, which is why
        // that same list is returned.
        PayParserProxy.parseBatchPay(request.getPaymentInfos(), response);

        return new EBBankPayResponse(request.getPaymentInfos());
    }
}
