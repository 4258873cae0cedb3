/*
 * Asks the bank for the outcome of an income payment sent with DLAGESUB and turns the reply into
 * payment states. pack sends only the action, the user name and the batch sequence id as clientID.
 * parse first reads the reply's overall status and walks the returned rows only when that status
 * is AAAAAAA. Each row is matched to a payment info through its billNo, which IncomePayImpl wrote
 * from the detail sequence id. States are written onto the payment info objects of the request,
 * and the returned response wraps them.
 */
package kd.ebg.aqap.banks.citic.dc.services.payment.income;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.citic.dc.services.PaymentInfosUtil;
import kd.ebg.aqap.banks.citic.dc.services.StatusCodeHelper;
import kd.ebg.aqap.business.payment.atomic.AbstractQueryPayImpl;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class IncomeQueryPayImpl extends AbstractQueryPayImpl implements IQueryPay {
    @Override

    public int getBatchSize() {
        return 1;
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {

        return "DLAGEDET";
    }

    @Override
    public String getBizDesc() {
        return "";
    }

    @Override
    public String pack(BankPayRequest request) {
        Element stream = JDomUtils.createRoot("stream");
        JDomUtils.addChild(stream, "action", "DLAGEDET");
        JDomUtils.addChild(stream, "userName", RequestContextUtils.getBankParameterValue("username"));
        // Only the first payment info's batch sequence id is sent, matching the clientID that
        // IncomePayImpl.pack used.
        JDomUtils.addChild(stream, "clientID", request.getPaymentInfos().get(0).getBankBatchSeqId());
        return JDomUtils.root2String(stream, RequestContextUtils.getCharset());
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest request, String xmlStr) {
        List<PaymentInfo> infos = request.getPaymentInfos();
        String charset = RequestContextUtils.getCharset();

        Element stream = JDomUtils.string2Root(xmlStr, charset);
        String status = stream.getChildText("status");
        String statusText = stream.getChildText("statusText");

        // A query the bank did not accept never marks payments failed: codes that
        // StatusCodeHelper.isDoingCode accepts set every info to SUBMITED, and any other code sets
        // UNKNOWN.
        if (!"AAAAAAA".equalsIgnoreCase(status)) {
            if (StatusCodeHelper.isDoingCode(status)) {
                EBGBusinessUtils.setPaymentState(infos, PaymentState.SUBMITED, ResManager.loadKDString("银行处理中", "IncomeQueryPayImpl_0", "ebg-aqap-banks-citic-dc", new Object[0]), status, statusText);
            } else {
                EBGBusinessUtils.setPaymentState(infos, PaymentState.UNKNOWN, ResManager.loadKDString("交易结果未知", "IncomeQueryPayImpl_1", "ebg-aqap-banks-citic-dc", new Object[0]), status, statusText);
            }
            return new EBBankPayResponse(request.getPaymentInfos());
        }

        Element list = stream.getChild("list");
        List<Element> dataList = list.getChildren("row");
        // An accepted query with no rows leaves the outcome undetermined, so all infos become
        // UNKNOWN with an empty bank code and a note that no row came back.
        if (dataList == null || dataList.size() == 0) {
            EBGBusinessUtils.setPaymentState(infos, PaymentState.UNKNOWN, ResManager.loadKDString("交易结果未知", "IncomeQueryPayImpl_1", "ebg-aqap-banks-citic-dc", new Object[0]), "", ResManager.loadKDString(" 返回<row>节点为空，无法确定交易状态", "IncomeQueryPayImpl_2", "ebg-aqap-banks-citic-dc", new Object[0]));
            return new EBBankPayResponse(request.getPaymentInfos());
        }
        for (int i = 0; i < dataList.size(); i++) {
            Element row = dataList.get(i);

            String payAccountNo = row.getChildTextTrim("payAccountNo");
            String payAccountName = row.getChildTextTrim("payAccountName");
            String tranAmount = row.getChildTextTrim("tranAmount");
            String abs = row.getChildTextTrim("abstract");

            String billNo = row.getChildTextTrim("billNo");
            String subStatus = row.getChildTextTrim("status");
            String subStatusText = row.getChildTextTrim("statusText");

            // Rows whose billNo matches no payment info are skipped, so that info keeps whatever
            // state it had before this query.
            PaymentInfo paymentInfo = PaymentInfosUtil.selectPaymentInfoByBillNo(infos, billNo);
            if (null == paymentInfo) {
                continue;
            }

            // Row codes compare case-insensitively: AAAAAAA is success, CCCCCCC is still
            // processing, EEEEEEE and UNKNOWN are unconfirmed, and every other code, including a
            // missing status element, is a failure. For example, a row with status ccccccc sets
            // SUBMITED, while one with status XYZ sets FAIL.
            if ("AAAAAAA".equalsIgnoreCase(subStatus)) {
                EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.SUCCESS, ResManager.loadKDString("交易成功", "IncomeQueryPayImpl_3", "ebg-aqap-banks-citic-dc", new Object[0]), subStatus, subStatusText);
            } else if ("CCCCCCC".equalsIgnoreCase(subStatus)) {
                EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.SUBMITED, ResManager.loadKDString("银行处理中", "IncomeQueryPayImpl_0", "ebg-aqap-banks-citic-dc", new Object[0]), subStatus, subStatusText);
            } else if ("EEEEEEE".equalsIgnoreCase(subStatus)) {
                EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.UNKNOWN, ResManager.loadKDString("交易未确认", "IncomeQueryPayImpl_4", "ebg-aqap-banks-citic-dc", new Object[0]), subStatus, subStatusText);
            } else if ("UNKNOWN".equalsIgnoreCase(subStatus)) {
                EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.UNKNOWN, ResManager.loadKDString("交易未确认", "IncomeQueryPayImpl_4", "ebg-aqap-banks-citic-dc", new Object[0]), subStatus, subStatusText);
            } else {
                EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.FAIL, ResManager.loadKDString("交易失败", "IncomeQueryPayImpl_5", "ebg-aqap-banks-citic-dc", new Object[0]), subStatus, subStatusText);
            }

        }

        // Infos that no row matched are returned with their earlier state unchanged.
        return new EBBankPayResponse(request.getPaymentInfos());
    }

}
