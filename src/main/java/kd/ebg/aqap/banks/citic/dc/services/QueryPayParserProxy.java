/*
 * Maps a bank status-query XML reply onto PaymentInfo states, for one payment or for a batch. Both
 * methods parse the reply with the request charset and then branch on the top-level status.
 * "AAAAAAA" leads into the per-record list, a code that StatusCodeHelper.isDoingCode accepts marks
 * every payment SUBMITED, and anything else marks every payment UNKNOWN. Per-record states come
 * from the record's stt field: "0" is SUCCESS, "1", "3" and "4" are FAIL, and other values are
 * UNKNOWN, with one SUBMITED case for "2" in the single query. The record's status and statusText
 * are joined with a comma as the bank detail, e.g. "AAAAAAC,text".
 */
package kd.ebg.aqap.banks.citic.dc.services;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.constant.PropertiesConstants;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * 按单据号查询报文解析过程
 */
public class QueryPayParserProxy {

    /**
     * Only the first payment gets the per-record state, while the SUBMITED and UNKNOWN branches
     * below pass the whole list instead.
     */
    public static void parseQueryPay(List<PaymentInfo> paymentInfos, String rspStr) {
        PaymentInfo paymentInfo = paymentInfos.get(0);
        String encoding = RequestContextUtils.getCharset();
        Element root = JDomUtils.string2Root(rspStr, encoding);
        String status = root.getChildText("status");
        String statusText = root.getChildText("statusText");
        // This is tested before isDoingCode, so "AAAAAAA", which doingCodesMap also holds, always
        // takes the list branch here; the comparison ignores case.
        if ("AAAAAAA".equalsIgnoreCase(status)) {
            Element listElement = root.getChild("list");
            List<Element> localList = listElement.getChildren();
            // The reply must hold exactly one record; zero or several raise a service exception
            // that reports the count, and no state is set.
            if (localList.size() != 1) {
                throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("按单据同步状态出错，返回了%s个结果,应当返回一个结果.", "QueryPayParserProxy_6", "ebg-aqap-banks-citic-dc", new Object[0]), localList.size()));
            }
            Element element = localList.get(0);
            String stt = element.getChildTextTrim("stt");
            String statusRecord = element.getChildTextTrim("status");
            String statusTextRecord = element.getChildTextTrim("statusText");
            // A missing stt is null, matches none of the codes and ends as UNKNOWN.
            if ("0".equalsIgnoreCase(stt)) {
                EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.SUCCESS, "", stt, statusRecord + "," + statusTextRecord);
            } else if (!"1".equalsIgnoreCase(stt) && !"3".equalsIgnoreCase(stt) && !"4".equalsIgnoreCase(stt)) {
                if ("2".equalsIgnoreCase(stt)) {
                    // stt "2" counts as submitted only when the record's status is "AAAAAAC" and
                    // its text equals the configured BOOK_SUCCESS value ignoring case; otherwise
                    // the outcome stays UNKNOWN.
                    if ("AAAAAAC".equalsIgnoreCase(statusRecord) && PropertiesConstants.getValue("BOOK_SUCCESS").equalsIgnoreCase(statusTextRecord)) {
                        EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.SUBMITED, "", stt, statusRecord + "," + statusTextRecord);
                    } else {
                        EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.UNKNOWN, "", stt, statusRecord + "," + statusTextRecord);
                    }
                } else {
                    EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.UNKNOWN, "", stt, statusRecord + "," + statusTextRecord);
                }
            } else {
                EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.FAIL, "", stt, statusRecord + "," + statusTextRecord);
            }
        } else if (StatusCodeHelper.isDoingCode(status)) {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED, ResManager.loadKDString("银行处理中", "QueryPayParserProxy_4", "ebg-aqap-banks-citic-dc", new Object[0]), status, statusText);
        } else {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, ResManager.loadKDString("交易结果未知", "QueryPayParserProxy_5", "ebg-aqap-banks-citic-dc", new Object[0]), status, statusText);
        }
    }


    /**
     * Unlike the single query, codes here are compared case-sensitively, and stt "2" always gives
     * UNKNOWN.
     */
    public static void parseBatchQueryPay(List<PaymentInfo> paymentInfos, String rspStr) {
        String encoding = RequestContextUtils.getCharset();
        Element root = JDomUtils.string2Root(rspStr, encoding);
        String status = root.getChildText("status");
        String statusText = root.getChildText("statusText");
        if ("AAAAAAA".equals(status)) {
            Element listElement = root.getChild("list");
            List<Element> localList = listElement.getChildren();
            // Keyed by clientID, so a duplicate clientID keeps the last record read.
            Map<String, CiticbBankResponse> map = new HashMap<>(16);
            for (Element element : localList) {
                String clientID = element.getChildTextTrim("clientID");
                // Records without a clientID can't be matched to a payment and are dropped.
                if (!StringUtils.isEmpty(clientID)) {
                    CiticbBankResponse bat = new CiticbBankResponse();
                    bat.setStt(element.getChildTextTrim("stt"));
                    bat.setStatus(element.getChildTextTrim("status"));
                    bat.setStatusText(element.getChildTextTrim("statusText"));
                    map.put(clientID, bat);
                }
            }
            for (int i = 0; i < paymentInfos.size(); i++) {
                // Payments are matched on their bank detail sequence ID; a payment with no
                // matching record keeps whatever state it had before this call.
                CiticbBankResponse bat = map.get(paymentInfos.get(i).getBankDetailSeqID());
                if (bat != null) {
                    String stt = bat.getStt();
                    String statusRecord = bat.getStatus();
                    String statusTextRecord = bat.getStatusText();
                    if ("0".equals(stt)) {
                        EBGBusinessUtils.setPaymentState(paymentInfos.get(i), PaymentState.SUCCESS, "", stt, statusRecord + "," + statusTextRecord);
                    } else if (!"1".equals(stt) && !"3".equals(stt) && !"4".equals(stt)) {
                        if ("2".equals(stt)) {
                            EBGBusinessUtils.setPaymentState(paymentInfos.get(i), PaymentState.UNKNOWN, "", stt, statusRecord + "," + statusTextRecord);
                        } else {
                            EBGBusinessUtils.setPaymentState(paymentInfos.get(i), PaymentState.UNKNOWN, "", stt, statusRecord + "," + statusTextRecord);
                        }
                    } else {
                        EBGBusinessUtils.setPaymentState(paymentInfos.get(i), PaymentState.FAIL, "", stt, statusRecord + "," + statusTextRecord);
                    }
                }
            }
        } else if (StatusCodeHelper.isDoingCode(status)) {
            // The message is empty here, unlike the localized messages the single query sets in
            // the same two cases.
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED, "", status, statusText);
        } else {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, "", status, statusText);
        }
    }
}
