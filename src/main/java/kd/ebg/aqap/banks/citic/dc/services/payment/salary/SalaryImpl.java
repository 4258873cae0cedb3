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
        PaymentInfo paymentInfo = paymentInfos.get(0);
        Element transRoot = null;
        transRoot = JDomUtils.createRoot("stream");
        Element action = JDomUtils.addChild(transRoot, "action", "DLSALIMP");
        Element userName = JDomUtils.addChild(transRoot, "userName", RequestContextUtils.getBankParameterValue("username"));
        Element clientID = JDomUtils.addChild(transRoot, "clientID", paymentInfo.getBankBatchSeqID());
        Element totalNumber = JDomUtils.addChild(transRoot, "totalNumber", "" + paymentInfos.size());
        Element totalAmount = JDomUtils.addChild(transRoot, "totalAmount", "");
        Element payAccountNo = JDomUtils.addChild(transRoot, "payAccountNo", paymentInfo.getAccNo());
        Element abs = JDomUtils.addChild(transRoot, "abstract", PaymentUtils.getFixedExplanation(paymentInfo.getExplanation(), 100));
        Element prefFlag = JDomUtils.addChild(transRoot, "preFlg", "0"); //是否定时交易   0：否  1：是 
        Element prefDate = JDomUtils.addChild(transRoot, "preDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd")));
        Element prefTime = JDomUtils.addChild(transRoot, "preTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("HHmmss")));
        Element salaryDate = JDomUtils.addChild(transRoot, "yearMonth", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMM")));
        Element prepaType = JDomUtils.addChild(transRoot, "preparType", paymentInfo.getMerge() ? "1" : "0"); //拼装标记(0=不拼装 1=拼装)     
        BigDecimal bigDecimalTotalAmount = new BigDecimal("0.00");

        Element list = JDomUtils.addChild(transRoot, "list");
        list.setAttribute("name", "userDataList");
        for (int i = 0; i < paymentInfos.size(); i++) {
            bigDecimalTotalAmount = bigDecimalTotalAmount.add(paymentInfos.get(i).getAmount());


            Element row = JDomUtils.addChild(list, "row");
            Element empNo = JDomUtils.addChild(row, "employeeNo", Integer.toString(i + 1));
            Element empName = JDomUtils.addChild(row, "employeeName", paymentInfos.get(i).getIncomeAccName());
            Element recAccountNo = JDomUtils.addChild(row, "recAccountNo", paymentInfos.get(i).getIncomeAccNo());
            Element tranAmount = JDomUtils.addChild(row, "tranAmount", paymentInfos.get(i).getAmount().toString());


        }
        totalAmount.setText(bigDecimalTotalAmount.toString());
        String message = JDomUtils.root2String(transRoot, RequestContextUtils.getCharset());
        return message;
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest request, String response) {
        PayParserProxy.parseBatchPay(request.getPaymentInfos(), response);

        return new EBBankPayResponse(request.getPaymentInfos());
    }
}
