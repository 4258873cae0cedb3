// Stand-in for the EBG gateway host: checks on a bank's answer.
package kd.ebg.aqap.common.framework.utils;

import kd.ebg.aqap.business.util.ShowTipUtil;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;

import org.jdom2.Element;

public class ParserUtils {
    public static void checkRspCode(BankAcnt acnt, String bizDesc, BankResponse rsp, String successCode) {
        if (!successCode.equals(rsp.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(acnt.getAccNo() + " " + bizDesc + " "
                    + ShowTipUtil.getResponseErrorTips(rsp.getResponseCode(), rsp.getResponseMessage()));
        }
    }

    public static void checkRspCode(BankResponse rsp, String successCode) {
        if (!successCode.equals(rsp.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(ShowTipUtil.getResponseErrorTips(rsp.getResponseCode(), rsp.getResponseMessage()));
        }
    }

    public static String getUnNullElementTextValue(Element parent, String name, String desc) {
        String text = parent.getChildTextTrim(name);
        if (StringUtils.isEmpty(text)) {
            throw EBExceiptionUtil.serviceException(desc + " (" + name + ") is empty");
        }
        return text;
    }
}
