/*
 * Queries salary-payment details (action DLSALDET) for a batch, one page of 20 rows at a time, and
 * maps each returned row onto the batch's payments. pack sends the batch's bank sequence ID and
 * the current start record. parse reads totalRecords to decide whether another page follows and
 * moves the start record forward. On the first page the payment list is reloaded from the store
 * and written back into the request, so later pages work on that same list. Rows are matched to
 * payments by account, name and amount, and per-row status codes set each payment's state.
 * Duplicate-item handling runs once the last page has been read.
 */
package kd.ebg.aqap.banks.citic.dc.services.payment.salary;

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

import org.apache.commons.lang.StringUtils;
import org.jdom2.Element;

/**
 * 代发工资明细查询
 */
public class SalaryQueryImpl  extends AbstractBatchQueryPayImpl implements IQueryPay {

    @Override
    public int getBatchSize() {
        return 20;
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "DLSALDET";
    }

    @Override
    public Boolean SupportPage() {
        return true;
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("3.3.3 代发工资明细查询", "SalaryQueryImpl_33",
                "ebg-aqap-banks-citic-dc", new Object[0]);
    }

    @Override
    public String pack(BankPayRequest request) {
        Element transRoot = JDomUtils.createRoot("stream");
        JDomUtils.addChild(transRoot, "action", "DLSALDET");
        JDomUtils.addChild(transRoot, "userName", RequestContextUtils.getBankParameterValue("username"));
        JDomUtils.addChild(transRoot, "clientID", request.getPaymentInfos().get(0).getBankBatchSeqID());
        // pageNumber is the page size and must stay equal to the 20 that parse uses to advance
        // startRecord.
        JDomUtils.addChild(transRoot, "pageNumber", "20");
        // The current page holds a record offset, not a page index: it starts at 1 and grows by 20
        // per page.
        JDomUtils.addChild(transRoot, "startRecord", getCurrentPage());
        return JDomUtils.root2String(transRoot, RequestContextUtils.getCharset());
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest request, String response) {
        List<PaymentInfo> paymentInfos = request.getPaymentInfos();
        String charsetName = RequestContextUtils.getCharset();
        Element transRoot = JDomUtils.string2Root(response, charsetName);
        String status = transRoot.getChildText("status");
        String statusText = transRoot.getChildText("statusText");
        // Must be computed before the paging block below, because that block can move the current
        // page forward.
        boolean isFirstPage = Integer.parseInt(getCurrentPage()) == 1;

        String totalRecords = transRoot.getChildText("totalRecords");
        if (StringUtils.isNotEmpty(totalRecords)) {
            int total = Integer.parseInt(totalRecords);
            // Example: start 1 with 45 records gives maxNo 20, so the next start is 21. Then maxNo
            // 40 leads to 41. Then maxNo 60 is not below 45, so that page is the last one. With no
            // totalRecords, the paging state is left as it was.
            int maxNo = Integer.parseInt(getCurrentPage()) + 20 - 1;
            if (total > maxNo) {
                setLastPage(false);
                setCurrentPage(Integer.parseInt(getCurrentPage()) + 20);
            } else {
                //最后一页
                setLastPage(true);
            }
        }
        // A batch-level status other than AAAAAAA (compared ignoring case) sets every payment to
        // SUBMITED when StatusCodeHelper treats the code as in progress, otherwise to UNKNOWN, and
        // no rows are read.
        if (!"AAAAAAA".equalsIgnoreCase(status)) {
            if (StatusCodeHelper.isDoingCode(status)) {
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED, "", status, statusText);
            } else {
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, "", status, statusText);
            }
            return new EBBankPayResponse(paymentInfos);
        }
        Element list = transRoot.getChild("list");
        List<Element> children = list.getChildren("row");
        // An accepted reply with no rows cannot confirm any payment, so all of them become UNKNOWN
        // rather than failed.
        if (children == null || children.size() == 0) {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, "", "", ResManager.loadKDString(" 返回<row>节点为空，无法确定交易状态", "SalaryQueryImpl_1",
                    "ebg-aqap-banks-citic-dc", new Object[0]));
            return new EBBankPayResponse(paymentInfos);
        }

        // On the first page this replaces the local list with the reloaded one; on later pages it
        // is the list the first call stored in the request.
        paymentInfos = preBatchSameItemCheck(request, isFirstPage);
        for (int i = 0; i < children.size(); i++) {
            Element row = children.get(i);
            String employeeName = row.getChildTextTrim("employeeName");
            String recAccountNo = row.getChildTextTrim("recAccountNo");
            String tranAmount = row.getChildTextTrim("tranAmount");
            String curStatus = row.getChildTextTrim("status");
            String curStatusText = row.getChildTextTrim("statusText");
            // Rows with no matching payment are skipped, and those payments keep their current
            // state.
            PaymentInfo tempInfo = PaymentInfosUtil.selectPaymentInfo(paymentInfos, recAccountNo, employeeName, tranAmount);
            if (null != tempInfo) {
                handlePayStatus(tempInfo, curStatus, curStatusText);
            }

        }

        // Passes every row of this page, matched or not, to the inherited item handler.
        this.processingBankItemDataHandler(children);


        if (isLastPage()) {
            // Runs only when this page has been marked as the last, after the rows of all pages
            // have been applied.
            PayStatusMatchUtil.backBatchSameItemHandler(paymentInfos, false, false);
        }
        return new EBBankPayResponse(paymentInfos);
    }

    private List<PaymentInfo> preBatchSameItemCheck(BankPayRequest request, boolean isFirstPage) {
        List<PaymentInfo> paymentInfos = request.getPaymentInfos();
        // 是否是第一页的时候才能查询数据库
        if (isFirstPage) {
            // Only the first page reloads the batch by its bank sequence ID and stores it back in
            // the request, so later pages reuse this list instead of querying again.
            paymentInfos = PaymentInfoService.getInstance().selectByBankBatchSeqID(
                    request.getPaymentInfos().get(0).getBankBatchSeqID());
            request.setPaymentInfos(paymentInfos);
            // 处理重分录标记
            PayStatusMatchUtil.preBatchSameItemCheck(paymentInfos, false, false);
        }
        return paymentInfos;
    }


    @Override
    public String getBankDataKey(Element childElement) {
        String employeeName = childElement.getChildTextTrim("employeeName");
        String recAccountNo = childElement.getChildTextTrim("recAccountNo");
        String tranAmount = childElement.getChildTextTrim("tranAmount");
        // The key joins account, name and two-decimal amount: account 6222, name N and amount 100
        // give 6222N100.00. An amount with more than two decimals makes setScale(2) throw
        // ArithmeticException, and a missing amount fails in the BigDecimal constructor.
        return recAccountNo + employeeName + (new BigDecimal(tranAmount)).setScale(2);
    }

    @Override
    public void handlePayStatus(PaymentInfo tempInfo, Element childElement) {
        String curStatus = childElement.getChildTextTrim("status");
        String curStatusText = childElement.getChildTextTrim("statusText");
        // Reads the row's status and text, then applies the same mapping that parse uses.
        this.handlePayStatus(tempInfo, curStatus, curStatusText);

    }

    /**
     * Codes are compared exactly, including case. AAAAAAA means success, and CCCCCCC, AAAAAAB and
     * AAAAAAC mean still in progress. Any other code becomes UNKNOWN if StatusCodeHelper lists it
     * as unknown and FAIL otherwise, so an unlisted code counts as a failure.
     */
    public void handlePayStatus(PaymentInfo tempInfo, String curStatus, String curStatusText) {
        // 成功
        if ("AAAAAAA".equals(curStatus)) {
            EBGBusinessUtils.setPaymentState(tempInfo, PaymentState.SUCCESS
                    , "", curStatus, curStatusText);
        }
        // 处理中
        else if ("CCCCCCC".equals(curStatus) || "AAAAAAB".equals(curStatus) ||
                "AAAAAAC".equals(curStatus)) {
            EBGBusinessUtils.setPaymentState(tempInfo, PaymentState.SUBMITED
                    , "", curStatus, curStatusText);
        }
        // 未知
        else if ("AAAAAAC".equals(curStatus)) {
            EBGBusinessUtils.setPaymentState(tempInfo, PaymentState.UNKNOWN
                    , "", curStatus, curStatusText);
        } else {
            if (StatusCodeHelper.isUnkownCode(curStatus)) {
                EBGBusinessUtils.setPaymentState(tempInfo, PaymentState.UNKNOWN
                        , "", curStatus, curStatusText);
            } else {
                EBGBusinessUtils.setPaymentState(tempInfo, PaymentState.FAIL
                        , "", curStatus, curStatusText);
            }
        }
    }

}
