/*
 * Turns a bank reply to a payment submission into payment states, parsing it with the request
 * charset. Rows are matched to payments by clientID, which must equal a payment's bank detail
 * sequence ID. A reply without rows applies its root status to the whole list. Only SUBMITED or
 * UNKNOWN is set here, chosen by StatusCodeHelper.isDoingCode.
 */
package kd.ebg.aqap.banks.citic.dc.services;

import java.util.List;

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
    // With no list element the bank answered for the batch as a whole, so every payment receives
    // the root status.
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
        PaymentInfo rowPaymentInfo = PaymentInfosUtil.selectPaymentInfoByBillNo(paymentInfos, element.getChildText("clientID"));
        // A clientID with no matching payment is skipped after the lookup logs it, and payments
        // not named in any row keep their prior state.
        if (null == rowPaymentInfo) {
          continue;
        }
        if (StatusCodeHelper.isDoingCode(status))
          EBGBusinessUtils.setPaymentState(rowPaymentInfo, PaymentState.SUBMITED, "", status, statusText);
        else {
          EBGBusinessUtils.setPaymentState(rowPaymentInfo, PaymentState.UNKNOWN, "", status, statusText);
        }
      }
    }
  }

  /**
   * Any rows in the reply are ignored, and the root status is applied to all payments.
   */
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
