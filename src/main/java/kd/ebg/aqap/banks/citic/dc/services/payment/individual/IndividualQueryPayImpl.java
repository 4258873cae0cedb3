/*
 * Queries the outcome of a DLOTHSUB batch with DLOTHDET and records states on the batch's payment
 * infos. pack sends only the batch sequence id as clientID. parse checks the reply's overall
 * status, reloads the batch from PaymentInfoService, and locates each returned row's payment by
 * receiver account, receiver name and amount. Rows are also handed to
 * processingBankItemDataHandler from AbstractBatchQueryPayImpl, and this class overrides
 * getBankDataKey and the Element form of handlePayStatus for that base class. PayStatusMatchUtil's
 * pre and back calls bracket the row matching.
 */
package kd.ebg.aqap.banks.citic.dc.services.payment.individual;

import java.math.BigDecimal;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.citic.dc.services.PaymentInfosUtil;
import kd.ebg.aqap.banks.citic.dc.services.StatusCodeHelper;
import kd.ebg.aqap.banks.citic.dc.services.payment.AbstractBatchQueryPayImpl;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.business.util.PayStatusMatchUtil;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.framework.services.PaymentInfoService;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class IndividualQueryPayImpl extends AbstractBatchQueryPayImpl implements IQueryPay {

    @Override
    public int getBatchSize() {
        return 200;
    }

    @Override
    public String getDeveloper() {

        return "";
    }

    @Override
    public String getBizCode() {

        return "DLOTHDET";
    }

    @Override
    public String getBizDesc() {

        return ResManager.loadKDString("其他代付明细查询", "IndividualQueryPayImpl_0", "ebg-aqap-banks-citic-dc", new Object[0]);
    }

    @Override
    public String pack(BankPayRequest request) {

        Element stream = JDomUtils.createRoot("stream");
        JDomUtils.addChild(stream, "action", "DLOTHDET");
        JDomUtils.addChild(stream, "userName", RequestContextUtils.getBankParameterValue("username"));
        JDomUtils.addChild(stream, "clientID", request.getPaymentInfos().get(0).getBankBatchSeqID());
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
        // StatusCodeHelper.isDoingCode accepts give SUBMITED for the whole request list, and any
        // other code gives UNKNOWN.
        if (!"AAAAAAA".equalsIgnoreCase(status)) {
            if (StatusCodeHelper.isDoingCode(status)) {
                EBGBusinessUtils.setPaymentState(infos, PaymentState.SUBMITED,
                        ResManager.loadKDString("银行处理中", "IndividualQueryPayImpl_1", "ebg-aqap-banks-citic-dc",
                                new Object[0]),
                        status, statusText);
            } else {
                EBGBusinessUtils.setPaymentState(infos, PaymentState.UNKNOWN, ResManager.loadKDString("交易结果未知",
                        "IndividualQueryPayImpl_2", "ebg-aqap-banks-citic-dc", new Object[0]), status, statusText);
            }

            return new EBBankPayResponse(infos);
        }

        Element list = stream.getChild("list");
        List<Element> dataList = list.getChildren("row");
        // No rows means the outcome is undetermined, so every info becomes UNKNOWN with an empty
        // bank code.
        if (dataList == null || dataList.size() == 0) {
            EBGBusinessUtils.setPaymentState(infos, PaymentState.UNKNOWN, ResManager.loadKDString("交易结果未知",
                    "IndividualQueryPayImpl_2", "ebg-aqap-banks-citic-dc", new Object[0]), "", ResManager.loadKDString(
                            " 返回<row>节点为空，无法确定交易状态。", "IndividualQueryPayImpl_3",
                            "ebg-aqap-banks-citic-dc", new Object[0]));
            return new EBBankPayResponse(infos);
        }
        // From here on, infos is the batch as freshly read by batch sequence id. The request is
        // pointed at it so that matching, the later handlers and the response all work on the same
        // objects rather than on the list the caller passed in.
        infos = PaymentInfoService.getInstance()
                .selectByBankBatchSeqID(request.getPaymentInfos().get(0).getBankBatchSeqID());
        //更新至最新的paymentinfos
        request.setPaymentInfos(infos);
        // Called once before any row is matched; backBatchSameItemHandler is its counterpart after
        // all rows are handled.
        PayStatusMatchUtil.preBatchSameItemCheck(infos, false, false);

        for (int i = 0; i < dataList.size(); i++) {
            Element row = dataList.get(i);

            String payAccountNo = row.getChildTextTrim("recAccountNo");
            String payAccountName = row.getChildTextTrim("recAccountName");
            String tranAmount = row.getChildTextTrim("tranAmount");

            String subStatus = row.getChildTextTrim("status");
            String subStatusText = row.getChildTextTrim("statusText");

            //使用收款人账号、收款人户名、交易金额定位交易流水
            PaymentInfo paymentInfo = PaymentInfosUtil.selectPaymentInfo(infos, payAccountNo, payAccountName,
                    tranAmount);
            if (null == paymentInfo) {
                continue;
            }
            handlePayStatus(paymentInfo, subStatus, subStatusText);
        }

        // Runs after the per-row loop and before backBatchSameItemHandler, over the full row list.
        processingBankItemDataHandler(dataList);

        PayStatusMatchUtil.backBatchSameItemHandler(infos, false, false);

        return new EBBankPayResponse(infos);
    }

    @Override
    public String getBankDataKey(Element dataInfo) {
        // Builds a row key by joining the receiver account, receiver name and the amount at two
        // decimals, so 100.5 and 100.50 give the same key. For example, account A1, name B1 and
        // amount 100.5 yield A1B1100.50. A missing or non-numeric amount throws, and setScale
        // without a rounding mode throws when digits beyond two decimals would be lost.
        String payAccountNo = dataInfo.getChildTextTrim("recAccountNo");
        String payAccountName = dataInfo.getChildTextTrim("recAccountName");
        String tranAmount = dataInfo.getChildTextTrim("tranAmount");
        //交易金额保留两位小数
        return payAccountNo + payAccountName + new BigDecimal(tranAmount).setScale(2);
    }

    @Override
    public void handlePayStatus(PaymentInfo info, Element bankItemInfo) {
        // Reads the row's own status and status text, then applies the same mapping as the string
        // form below.
        String subStatus = bankItemInfo.getChildTextTrim("status");
        String subStatusText = bankItemInfo.getChildTextTrim("statusText");
        handlePayStatus(info, subStatus, subStatusText);

    }

    public void handlePayStatus(PaymentInfo info, String subStatus, String subStatusText) {
        // Codes compare case-sensitively here: AAAAAAA is success; CCCCCCC, AAAAAAB and AAAAAAC
        // are still processing; EEEEEEE, UNKNOWN and any code StatusCodeHelper.isUnkownCode
        // accepts are unconfirmed; every other code is a failure. For example, AAAAAAB sets
        // SUBMITED, while lowercase aaaaaaa passes all the explicit checks and reaches the helper.
        if ("AAAAAAA".equals(subStatus)) {
            EBGBusinessUtils.setPaymentState(info, PaymentState.SUCCESS,
                    ResManager.loadKDString("交易成功", "IndividualQueryPayImpl_4", "ebg-aqap-banks-citic-dc", new Object[0]),
                    subStatus, subStatusText);
        } else if ("CCCCCCC".equals(subStatus) || "AAAAAAB".equals(subStatus)
                || "AAAAAAC".equals(subStatus)) {
            EBGBusinessUtils.setPaymentState(info, PaymentState.SUBMITED,
                    ResManager.loadKDString("银行处理中", "IndividualQueryPayImpl_1", "ebg-aqap-banks-citic-dc", new Object[0]),
                    subStatus, subStatusText);
        } else if ("EEEEEEE".equals(subStatus)) {
            EBGBusinessUtils.setPaymentState(info, PaymentState.UNKNOWN, ResManager.loadKDString("交易未确认",
                    "IndividualQueryPayImpl_5", "ebg-aqap-banks-citic-dc", new Object[0]), subStatus, subStatusText);
        } else if ("UNKNOWN".equals(subStatus)) {
            EBGBusinessUtils.setPaymentState(info, PaymentState.UNKNOWN, ResManager.loadKDString("交易未确认",
                    "IndividualQueryPayImpl_5", "ebg-aqap-banks-citic-dc", new Object[0]), subStatus, subStatusText);
        } else if (StatusCodeHelper.isUnkownCode(subStatus)) {
            EBGBusinessUtils.setPaymentState(info, PaymentState.UNKNOWN, ResManager.loadKDString("交易未确认",
                    "IndividualQueryPayImpl_5", "ebg-aqap-banks-citic-dc", new Object[0]), subStatus, subStatusText);
        } else {
            EBGBusinessUtils.setPaymentState(info, PaymentState.FAIL, ResManager.loadKDString("交易失败",
                    "IndividualQueryPayImpl_6", "ebg-aqap-banks-citic-dc", new Object[0]), subStatus, subStatusText);
        }
    }
}
