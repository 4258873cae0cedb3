/*
 * Copies the trimmed status and statusText children of a response root into a new BankResponse as
 * its code and message; in JDOM, a missing child yields null for that field.
 */
package kd.ebg.aqap.banks.citic.dc.services;

import kd.ebg.egf.common.framework.bank.info.BankResponse;

import org.jdom2.Element;

public class ParserProxy {
  public static BankResponse parseResponeCode(Element root) {
    String status = root.getChildTextTrim("status");
    String statusText = root.getChildTextTrim("statusText");
    BankResponse rsp = new BankResponse();
    rsp.setResponseCode(status);
    rsp.setResponseMessage(statusText);
    return rsp;
  }
}
