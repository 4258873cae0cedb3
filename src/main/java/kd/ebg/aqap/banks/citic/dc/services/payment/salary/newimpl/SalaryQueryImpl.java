/*
 * Builds the bank's DLUPRDET detail query and turns its reply into payment states. pack sends one
 * XML "stream" request keyed by the first payment's package id. parse reads the batch-level status
 * first. Only when the batch code is AAAAAAA does it walk the <row> elements, match each row to a
 * payment by bank detail sequence id, and classify that row's status code through handlePayStatus.
 * Classification uses static code tables filled once at class load, then a fail-code check, and
 * falls back to UNKNOWN.
 */
package kd.ebg.aqap.banks.citic.dc.services.payment.salary.newimpl;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.citic.dc.services.StatusCodeHelper;
import kd.ebg.aqap.banks.citic.dc.services.payment.AbstractBatchQueryPayImpl;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * 代发查询接口实现
 */

public class SalaryQueryImpl extends AbstractBatchQueryPayImpl implements IQueryPay {
    private EBGLogger logger = EBGLogger.getInstance().getLogger(SalaryQueryImpl.class);


    /**
     * Row codes that mean success. A code counts as a hit only when its mapped text is non-empty,
     * because handlePayStatus tests the text rather than the key.
     */
    private static Map<String, String> sucessMap = new HashMap<>(16);
    /**
     * Row codes meaning the bank is still processing, checked only after sucessMap misses. Several
     * codes share the same message resource, which is harmless because only the key's presence
     * matters.
     */
    private static Map<String, String> submitedMap = new HashMap<>(16);
    private static Map<String, String> unknownMap = new HashMap<>(16);

    static {
        sucessMap.put("AAAAAAA", ResManager.loadKDString("交易处理成功", "SalaryQueryImpl_2", "ebg-aqap-banks-citic-dc", new Object[0]));

        submitedMap.put("AAAAAAB", ResManager.loadKDString("经办成功待审核", "SalaryQueryImpl_3", "ebg-aqap-banks-citic-dc", new Object[0]));
        submitedMap.put("AAAAAAC", ResManager.loadKDString("预约支付成功", "SalaryQueryImpl_4", "ebg-aqap-banks-citic-dc", new Object[0]));
        submitedMap.put("AAAAAAD", ResManager.loadKDString("现金管理代理收款信息查询交易专用，表示扣款方审核通过，扣款成功。", "SalaryQueryImpl_5", "ebg-aqap-banks-citic-dc", new Object[0]));
        submitedMap.put("AAAAAAE", ResManager.loadKDString("已提交银行处理，需稍后使用“交易状态查询”交易（见3.6.6）进行查询。", "SalaryQueryImpl_6", "ebg-aqap-banks-citic-dc", new Object[0]));
        submitedMap.put("AAAAAAF", ResManager.loadKDString("批次导入提交成功。", "SalaryQueryImpl_7", "ebg-aqap-banks-citic-dc", new Object[0]));


        submitedMap.put("CCCCCCC", ResManager.loadKDString("交易处理中", "SalaryQueryImpl_8", "ebg-aqap-banks-citic-dc", new Object[0]));
        submitedMap.put("CP07823", ResManager.loadKDString("该笔单子现处于线程处理中状态。", "SalaryQueryImpl_9", "ebg-aqap-banks-citic-dc", new Object[0]));
        submitedMap.put("CP07818", ResManager.loadKDString("该笔单子现处于审核中状态。", "SalaryQueryImpl_10", "ebg-aqap-banks-citic-dc", new Object[0]));
        submitedMap.put("CP07819", ResManager.loadKDString("该笔单子现处审核完成,等待发送主机状态", "SalaryQueryImpl_11", "ebg-aqap-banks-citic-dc", new Object[0]));
        submitedMap.put("CMUP043", ResManager.loadKDString("交易处理中，请稍后查询。", "SalaryQueryImpl_12", "ebg-aqap-banks-citic-dc", new Object[0]));
        submitedMap.put("CMUP040", ResManager.loadKDString("交易处理中，请稍后再试。", "SalaryQueryImpl_13", "ebg-aqap-banks-citic-dc", new Object[0]));
        submitedMap.put("CP01135", ResManager.loadKDString("该笔单子现处于主机处理中状态。", "SalaryQueryImpl_14", "ebg-aqap-banks-citic-dc", new Object[0]));
        submitedMap.put("CP01141", ResManager.loadKDString("该笔单子现处于线程处理中状态。", "SalaryQueryImpl_9", "ebg-aqap-banks-citic-dc", new Object[0]));
        submitedMap.put("CP11001", ResManager.loadKDString("批量交易处理中，请稍后查询。", "SalaryQueryImpl_15", "ebg-aqap-banks-citic-dc", new Object[0]));
        submitedMap.put("CP11010", ResManager.loadKDString("交易处理中，请稍后查询。", "SalaryQueryImpl_12", "ebg-aqap-banks-citic-dc", new Object[0]));
        submitedMap.put("CMUP061", ResManager.loadKDString("交易待审核，请稍后查询。", "SalaryQueryImpl_16", "ebg-aqap-banks-citic-dc", new Object[0]));
        submitedMap.put("CMUP063", ResManager.loadKDString("交易等待继续审核，请稍后查询。", "SalaryQueryImpl_17", "ebg-aqap-banks-citic-dc", new Object[0]));
        submitedMap.put("CP01129", ResManager.loadKDString("该笔单子已经提交过现处于待审核状态。", "SalaryQueryImpl_18", "ebg-aqap-banks-citic-dc", new Object[0]));
        submitedMap.put("CP01131", ResManager.loadKDString("该笔单子已经提交过现处于审核中状态。", "SalaryQueryImpl_19", "ebg-aqap-banks-citic-dc", new Object[0]));
        submitedMap.put("CP01132", ResManager.loadKDString("该笔单子已经提交过现处审核完成,等待发送主机状态", "SalaryQueryImpl_20", "ebg-aqap-banks-citic-dc", new Object[0]));
        submitedMap.put("CP01133", ResManager.loadKDString("该笔单子已经提交过现处于预约成功,等待发送主机", "SalaryQueryImpl_21", "ebg-aqap-banks-citic-dc", new Object[0]));

        unknownMap.put("CP07824", ResManager.loadKDString("该笔单子现处于撤销状态未知\t。\t", "SalaryQueryImpl_22", "ebg-aqap-banks-citic-dc", new Object[0]));
        unknownMap.put("CP01140", ResManager.loadKDString("该笔单子已经提交并且状态未知。", "SalaryQueryImpl_23", "ebg-aqap-banks-citic-dc", new Object[0]));
        unknownMap.put("BBBBBBB", ResManager.loadKDString("批次处理部分成功。", "SalaryQueryImpl_24", "ebg-aqap-banks-citic-dc", new Object[0]));
        unknownMap.put("CP07821", ResManager.loadKDString("该笔单子交易处理失败(部分失败情况)。", "SalaryQueryImpl_25", "ebg-aqap-banks-citic-dc", new Object[0]));

        unknownMap.put("unknown", ResManager.loadKDString("交易结果未知", "SalaryQueryImpl_0", "ebg-aqap-banks-citic-dc", new Object[0]));
        unknownMap.put("KHD0003", ResManager.loadKDString("查询状态未知", "SalaryQueryImpl_26", "ebg-aqap-banks-citic-dc", new Object[0]));
        unknownMap.put("KHD0022", ResManager.loadKDString("原交易状态未知，请稍后查询。", "SalaryQueryImpl_27", "ebg-aqap-banks-citic-dc", new Object[0]));
        unknownMap.put("KHD0023", ResManager.loadKDString("银行已受理，原交易不存在或状态不正确，请核对流水后查询。", "SalaryQueryImpl_28", "ebg-aqap-banks-citic-dc", new Object[0]));

    }

    public int getBatchSize() {
        return 9999;
    }

    /**
     * Only the first payment's package id is sent as clientID, so every payment in the request is
     * treated as one package. An empty payment list fails at get(0).
     */
    public String pack(BankPayRequest bankPayRequest) {
        List<PaymentInfo> paymentInfos = bankPayRequest.getPaymentInfos();

        Element root = JDomUtils.createRoot("stream");
        JDomUtils.addChild(root, "action", "DLUPRDET");
        JDomUtils.addChild(root, "userName", RequestContextUtils.getBankParameterValue("username"));
        JDomUtils.addChild(root, "clientID", paymentInfos.get(0).getPackageId());
        JDomUtils.addChild(root, "stt", "");
        // The same context charset is used by parse to read the reply, so request and reply
        // encodings stay aligned.
        String charset = RequestContextUtils.getCharset();

        return JDomUtils.root2String(root, charset);
    }

    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String response) {
        List<PaymentInfo> paymentInfos = bankPayRequest.getPaymentInfos();
        String encoding = RequestContextUtils.getCharset();
        Element root = JDomUtils.string2Root(response, encoding);

        String status = root.getChildText("status");
        String statusText = root.getChildText("statusText");

        // Any batch code other than AAAAAAA applies one state to every payment, with no per-row
        // detail.
        if ("AAAAAAA".equals(status)) {//成功再去解析明细节点
            Element list = root.getChild("list");
            // A missing <list> gives null here instead of throwing, and the next check routes that
            // case to UNKNOWN.
            List<Element> rowList = list == null ? null : list.getChildren("row");

            if (rowList == null || rowList.size() == 0) {
                // All payments become UNKNOWN with an empty bank code, because a successful batch
                // with no rows says nothing about individual items.
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, ResManager.loadKDString("交易结果未知", "SalaryQueryImpl_0", "ebg-aqap-banks-citic-dc", new Object[0]), "", ResManager.loadKDString(" 返回<row>节点为空，无法确定交易状态", "SalaryQueryImpl_1", "ebg-aqap-banks-citic-dc", new Object[0]));
                return new EBBankPayResponse(paymentInfos);
            }

            // Payments that no row matches are not touched here, so they keep whatever state they
            // already had.
            bankDetailSeqMatch(paymentInfos, rowList);
        } else if (StatusCodeHelper.isDoingCode(status)) {//处理中
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED, ResManager.loadKDString("银行处理中", "SalaryQueryImpl_30", "ebg-aqap-banks-citic-dc", new Object[0]), status, statusText);

        } else {//unknown
            // This also covers a reply with no <status> element: JDOM's getChildText returns null,
            // which matches neither earlier branch.
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, ResManager.loadKDString("交易结果未知", "SalaryQueryImpl_0", "ebg-aqap-banks-citic-dc", new Object[0]), status, statusText);

        }
        return new EBBankPayResponse(paymentInfos);
    }

    /**
     * Maps rows to payments through the bank detail sequence id, carried in each row's field1.
     */
    private void bankDetailSeqMatch(final List<PaymentInfo> paymentInfos, List<Element> rowList) {
        String statusRow;//明细节点状态
        String statusTextRow;
        String field1; //银行明细流水号
        PaymentInfo tempInfo = null;
        Map<String, PaymentInfo> tempMap = new HashMap<>(16);

        // Payments with an empty sequence id are never matched. If two payments share an id, the
        // later one replaces the earlier in the map, so only the later one gets updated. For
        // example, with two payments both holding "S1", only the second changes.
        for (PaymentInfo info : paymentInfos) {
            if (StringUtils.isNotEmpty(info.getBankDetailSeqID())) {
                tempMap.put(info.getBankDetailSeqID(), info);
            }
        }

        // Rows with an empty or unknown field1 are skipped. If two rows carry the same field1, the
        // payment is classified twice and the last row's status wins.
        for (int i = 0; i < rowList.size(); i++) {
            Element row = rowList.get(i);
            statusRow = row.getChildTextTrim("status");
            statusTextRow = row.getChildTextTrim("statusText");
            field1 = row.getChildTextTrim("field1");

            // Resetting on each row stops a previous row's match from carrying over to a row that
            // has no field1.
            tempInfo = null;

            if (StringUtils.isNotEmpty(field1)) {
                tempInfo = tempMap.get(field1);
            }

            if (tempInfo != null) {
                handlePayStatus(tempInfo, statusRow, statusTextRow);
            }
        }

    }

    public String getDeveloper() {
        return null;
    }

    /**
     * Matches the action code that pack writes into the request.
     */
    public String getBizCode() {
        return "DLUPRDET";
    }

    public String getBizDesc() {
        return ResManager.loadKDString("银行对私付款明细查询接口DLUPRDET", "SalaryQueryImpl_32", "ebg-aqap-banks-citic-dc", new Object[0]);
    }

    /**
     * Builds a match key from account number, account name and amount, in that order. For example,
     * "6222", "ABC" and "100" give "6222ABC100.00". setScale(2) has no rounding mode, so an amount
     * such as "1.005" throws ArithmeticException. A missing tranAmount fails in the BigDecimal
     * constructor, and a missing name or number is concatenated as "null".
     */
    @Override
    public String getBankDataKey(Element row) {
        String recAccountName = row.getChildTextTrim("recAccountName");//收款方户名
        String recAccountNo = row.getChildTextTrim("recAccountNo");//收款方账号
        String tranAmount = row.getChildTextTrim("tranAmount");//交易金额

        return recAccountNo + recAccountName + new BigDecimal(tranAmount).setScale(2);
    }

    @Override
    public void handlePayStatus(final PaymentInfo tempInfo, Element row) {
        String statusRow = row.getChildTextTrim("status");
        String statusTextRow = row.getChildTextTrim("statusText");

        handlePayStatus(tempInfo, statusRow, statusTextRow);

    }

    /**
     * Checks in a fixed order: sucessMap, then submitedMap, then ErrorCode's fail test, else
     * UNKNOWN. A code listed in both tables would therefore count as success. For example,
     * "CP07821" is in neither table, so it becomes FAIL only if isPayFail accepts it and is
     * UNKNOWN otherwise. A null code misses both HashMap lookups.
     */
    public void handlePayStatus(final PaymentInfo info, String statusRow, String statusTextRow) {

        if (!StringUtils.isEmpty(sucessMap.get(statusRow))) {
            EBGBusinessUtils.setPaymentState(info, PaymentState.SUCCESS, ResManager.loadKDString("交易成功", "SalaryQueryImpl_29", "ebg-aqap-banks-citic-dc", new Object[0]), statusRow, statusTextRow);
        } else if (!StringUtils.isEmpty(submitedMap.get(statusRow))) {
            EBGBusinessUtils.setPaymentState(info, PaymentState.SUBMITED, ResManager.loadKDString("银行处理中", "SalaryQueryImpl_30", "ebg-aqap-banks-citic-dc", new Object[0]), statusRow, statusTextRow);
        } else if (ErrorCode.getInstance().isPayFail(statusRow)) {
            // FAIL and UNKNOWN pass an empty message, yet the bank's code and text are still
            // recorded on the payment.
            EBGBusinessUtils.setPaymentState(info, PaymentState.FAIL, "", statusRow, statusTextRow);
        } else {
            EBGBusinessUtils.setPaymentState(info, PaymentState.UNKNOWN, "", statusRow, statusTextRow);
        }
    }

}
