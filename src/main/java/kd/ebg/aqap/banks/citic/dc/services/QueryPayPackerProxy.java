/*
 * Builds the XML status-query requests for submitted payments. Each request has a stream root
 * holding an action, a userName taken from the username bank parameter, and client IDs taken from
 * each payment's bank detail sequence ID, and it is serialized with the request charset.
 */
package kd.ebg.aqap.banks.citic.dc.services;

import java.util.List;

import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class QueryPayPackerProxy {
    /**
     * DLCIDBST queries many payments at once, with one row per payment in list order and each row
     * carrying the same type.
     */
    public static String packBatchQueryPay(List<PaymentInfo> paymentInfos, String type) {
        Element root = JDomUtils.createRoot("stream");
        JDomUtils.addChild(root, "action", "DLCIDBST");
        JDomUtils.addChild(root, "userName", RequestContextUtils.getBankParameterValue("username"));
        Element list = JDomUtils.addChild(root, "list");
        list.setAttribute("name", "userDataList");
        for (int i = 0; i < paymentInfos.size(); i++) {
            Element row = JDomUtils.addChild(list, "row");
            JDomUtils.addChild(row, "clientID", paymentInfos.get(i).getBankDetailSeqID());
            JDomUtils.addChild(row, "type", type);
        }
        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2String(root, encoding);
    }

    /**
     * DLCIDSTT queries one payment and uses only the first list element, so the list must not be
     * empty or get(0) throws.
     */
    public static String packQueryPay(List<PaymentInfo> paymentInfos, String type) {
        Element root = JDomUtils.createRoot("stream");
        JDomUtils.addChild(root, "action", "DLCIDSTT");
        JDomUtils.addChild(root, "userName", RequestContextUtils.getBankParameterValue("username"));
        JDomUtils.addChild(root, "clientID", paymentInfos.get(0).getBankDetailSeqID());
        JDomUtils.addChild(root, "type", type);
        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2String(root, encoding);
    }
}
