package kd.ebg.aqap.banks.citic.dc.services;

import java.util.List;
import java.util.stream.Collectors;

import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class PayParserProxy {
  public static void parsePay(List<PaymentInfo> paymentInfos, String rspStr) {
    Element root = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());
    Element list = JDomUtils.getChildElement(root, "list");
    if (list == null) {
      String status = root.getChildText("status");
      String statusText = root.getChildText("statusText");
      if (StatusCodeHelper.isDoingCode(status))
        EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED, "", status, statusText);
      else
        EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, "", status, statusText);
    } else {
      List<Element> rows = list.getChildren("row");
      for (Element element : rows) {
        String status = element.getChildText("status");
        String statusText = element.getChildText("statusText");
        List<PaymentInfo> rowPaymentInfos = paymentInfos.stream().filter(info -> info.getBankDetailSeqID().equals(element.getChildText("clientID"))).collect(Collectors.toList());
        if (StatusCodeHelper.isDoingCode(status))
          EBGBusinessUtils.setPaymentState(rowPaymentInfos, PaymentState.SUBMITED, "", status, statusText);
        else {
          EBGBusinessUtils.setPaymentState(rowPaymentInfos, PaymentState.UNKNOWN, "", status, statusText);
        }
      }
    }
  }

  public static void parseBatchPay(List<PaymentInfo> paymentInfos, String rspStr) {
    Element root = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());
    String status = root.getChildText("status");
    String statusText = root.getChildText("statusText");
    if (StatusCodeHelper.isDoingCode(status))
      EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED, "", status, statusText);
    else
      EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, "", status, statusText);
  }
}
