/*
 * Builds and reads the bank's DLAGESUB request for payments whose sub-business type is income.
 * pack writes one XML stream from the first payment info, and parse hands the reply to
 * PayParserProxy. IncomeQueryPayImpl, named by defaultQueryClass, later asks for the outcome using
 * the same batch sequence id as clientID. getBatchSize caps a batch at 1.
 */
package kd.ebg.aqap.banks.citic.dc.services.payment.income;

import kd.ebg.aqap.banks.citic.dc.services.PayParserProxy;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class IncomePayImpl extends AbstractPayImpl implements IPay {

    /**
     * 批量交易最大笔数
     */
    @Override
    public int getBatchSize() {
        return 1;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return IncomeQueryPayImpl.class;
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {

        return "DLAGESUB";
    }

    @Override
    public String getBizDesc() {
        return "";
    }

    @Override
    public boolean match(PaymentInfo info) {

        // Case-insensitive, so INCOME or Income also match; a null sub-business type gives false
        // rather than an exception.
        return "income".equalsIgnoreCase(info.getSubBizType());
    }

    @Override
    public String pack(BankPayRequest request) {
        // Header fields, and inside the loop every row's fields, come from this first payment
        // info.
        PaymentInfo info = request.getPaymentInfos().get(0);

        Element stream = JDomUtils.createRoot("stream");
        JDomUtils.addChild(stream, "action", "DLAGESUB");
        JDomUtils.addChild(stream, "userName", RequestContextUtils.getBankParameterValue("username"));
        // IncomeQueryPayImpl.pack sends this batch sequence id back as clientID to look this
        // request up.
        JDomUtils.addChild(stream, "clientID", info.getBankBatchSeqId());
        JDomUtils.addChild(stream, "accountNo", info.getAccNo());
        //PayType Y Codes for Payment Types:
        //01:Account transfer 同行
        //02:Inter-Bank transfer 别行
        JDomUtils.addChild(stream, "payType", info.is2SameBank() ? "01" : "02");
        JDomUtils.addChild(stream, "preFlg", "0");//0-即时  1-预约
        JDomUtils.addChild(stream, "preDate", "");//预约日期yyyyMMdd
        JDomUtils.addChild(stream, "preTime", "");//预约时间HHmmss
        JDomUtils.addChild(stream, "memo", "");

        Element list = JDomUtils.addChild(stream, "list");
        list.setAttribute("name", "userDataList");
        for (int i = 0; i < request.getPaymentInfos().size(); i++) {
            Element row = JDomUtils.addChild(list, "row");
            // billNo carries the detail sequence id, and IncomeQueryPayImpl.parse matches reply
            // rows back to payment infos by this value.
            JDomUtils.addChild(row, "billNo", info.getBankDetailSeqId());
            JDomUtils.addChild(row, "payAccNo", info.getIncomeAccNo());
            JDomUtils.addChild(row, "payAccBankNm", info.getIncomeBankName());
            JDomUtils.addChild(row, "payAccNm", info.getIncomeAccName());
            JDomUtils.addChild(row, "tranAmount", info.getAmount().toString());
            JDomUtils.addChild(row, "abstract", info.getExplanation());
        }


        return JDomUtils.root2String(stream, RequestContextUtils.getCharset());
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest request, String xmlStr) {
        // The response wraps the very list given to the parser, so any states the parser records
        // on those infos reach the caller.
        PayParserProxy.parseBatchPay(request.getPaymentInfos(), xmlStr);
        return new EBBankPayResponse(request.getPaymentInfos());
    }


}
