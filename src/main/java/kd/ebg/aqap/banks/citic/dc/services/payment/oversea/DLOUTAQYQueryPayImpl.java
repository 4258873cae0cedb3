/*
 * Queries the status of an outward remittance application through the bank's DLOUTAQY action, one
 * payment per request. pack builds a "stream" XML query from the payment's clientID, its payer
 * account and the calendar day of its submit success time, and leaves most filters empty. parse
 * reads the reply's status. On AAAAAAA it expects exactly one row and maps that row's stt code to
 * success, failure or submitted. For any other status it uses StatusCodeHelper to mark the
 * payments submitted or unknown.
 */
package kd.ebg.aqap.banks.citic.dc.services.payment.oversea;

import java.time.format.DateTimeFormatter;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.citic.dc.services.StatusCodeHelper;
import kd.ebg.aqap.business.payment.atomic.AbstractQueryPayImpl;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * 汇出汇款申请查询
 */
public class DLOUTAQYQueryPayImpl extends AbstractQueryPayImpl implements IQueryPay {
    @Override
    public int getBatchSize() {
        return 1;
    }

    @Override
    public String pack(BankPayRequest bankPayRequest) {
        List<PaymentInfo> paymentInfos = bankPayRequest.getPaymentInfos();
        // Only the first payment is used to build the query.
        PaymentInfo paymentInfo = paymentInfos.get(0);
        Element root = JDomUtils.createRoot("stream");
        JDomUtils.addChild(root, "action", getBizCode());
        JDomUtils.addChild(root, "userName", RequestContextUtils.getBankParameterValue("username"));
        JDomUtils.addChild(root, "clientID", paymentInfo.getBankDetailSeqID());
        // bsnType, tranType, ouremNo, remCryType, rcvAcc, minAmt and maxAmt are all sent empty.
        // The query is narrowed only by clientID, the date range and the remitting account.
        JDomUtils.addChild(root, "bsnType", "");
        //查询出境线上待发送状态的记录字段tranType，填01
        //查询除待发送状态之外的其他状态记录，tranType字段可以填空
        JDomUtils.addChild(root, "tranType", "");
        JDomUtils.addChild(root, "ouremNo", "");
        JDomUtils.addChild(root, "remCryType", "");
        JDomUtils.addChild(root, "rcvAcc", "");
        JDomUtils.addChild(root, "minAmt", "");
        JDomUtils.addChild(root, "maxAmt", "");
        // BASIC_ISO_DATE gives yyyyMMdd with no separators, and the same value serves as both
        // start and end date, so only the submit day is searched. This requires a non-null submit
        // success time.
        String transDate = paymentInfo.getSubmitSuccessTime().format(DateTimeFormatter.BASIC_ISO_DATE);
        JDomUtils.addChild(root, "startDate", transDate);
        JDomUtils.addChild(root, "endDate", transDate);
        // pageNumber 20 with startRecord 1 asks for a first page starting at record 1.
        JDomUtils.addChild(root, "pageNumber", "20");
        JDomUtils.addChild(root, "startRecord", "1");
        JDomUtils.addChild(root, "remAccNo", paymentInfo.getAccNo());
        JDomUtils.addChild(root, "channelFlag", "XMGM");
        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2String(root, encoding);
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String responseStr) {
        List<PaymentInfo> paymentInfos = bankPayRequest.getPaymentInfos();
        String encoding = RequestContextUtils.getCharset();
        // The reply is parsed with the same charset that was used to send the query.
        Element root = JDomUtils.string2Root(responseStr, encoding);
        String status = root.getChildText("status");
        String statusText = root.getChildText("statusText");
        // The row list is read only for this status, compared ignoring case. Every other status
        // falls to the in-progress or unknown branches below.
        if ("AAAAAAA".equalsIgnoreCase(status)) {
            Element listElement = root.getChild("list");
            List<Element> localList = listElement.getChildren("row");
            // Zero rows or several rows raise a service exception that reports the count; for
            // example, two rows gives "返回了2个结果". This is because the single row must map to the
            // single payment.
            if (localList == null || localList.size() != 1) {
                throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("按单据同步状态出错，返回了%s个结果,应当返回一个结果.", "DLOUTAQYQueryPayImpl_0", "ebg-aqap-banks-citic-dc", new Object[0]), localList == null ? 0 : localList.size()));
            }
            Element element = localList.get(0);
            String stt = element.getChildTextTrim("stt");
            // stt M marks the payments successful with an empty message. stt N marks them failed
            // and carries the top-level statusText.
            if ("M".equalsIgnoreCase(stt)) {
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUCCESS, "", stt, "");
            } else if ("N".equalsIgnoreCase(stt)) {
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.FAIL, "", stt, statusText);
            } else {
                // T keeps 待审核, S gives 经办已保存, and any other code, including an empty one, gives
                // 经办已提交. All of these leave the payments in SUBMITED.
                String bankMsg = ResManager.loadKDString("待审核", "DLOUTAQYQueryPayImpl_1", "ebg-aqap-banks-citic-dc", new Object[0]);
                if (!"T".equalsIgnoreCase(stt)) {
                    bankMsg = "S".equalsIgnoreCase(stt)
                            ? ResManager.loadKDString("经办已保存", "DLOUTAQYQueryPayImpl_2", "ebg-aqap-banks-citic-dc", new Object[0])
                            : ResManager.loadKDString("经办已提交", "DLOUTAQYQueryPayImpl_3", "ebg-aqap-banks-citic-dc", new Object[0]);
                }
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED, "", stt, bankMsg);
            }
        } else if (StatusCodeHelper.isDoingCode(status)) {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED, ResManager.loadKDString("银行处理中", "DLOUTAQYQueryPayImpl_4", "ebg-aqap-banks-citic-dc", new Object[0]), status, statusText);
        } else {
            // Any remaining status sets the outcome to unknown rather than failed.
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, ResManager.loadKDString("交易结果未知", "DLOUTAQYQueryPayImpl_5", "ebg-aqap-banks-citic-dc", new Object[0]), status, statusText);
        }
        return new EBBankPayResponse(paymentInfos);

    }

    @Override
    public String getDeveloper() {
        return "567";
    }

    @Override
    public String getBizCode() {
        return "DLOUTAQY";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("汇出汇款申请查询", "DLOUTAQYQueryPayImpl_6", "ebg-aqap-banks-citic-dc", new Object[0]);
    }

}
