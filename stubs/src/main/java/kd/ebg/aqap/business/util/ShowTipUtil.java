// Stand-in for the EBG gateway host: the text shown for a bank's error.
package kd.ebg.aqap.business.util;

public class ShowTipUtil {
    public static String getResponseErrorTips(String code, String msg) {
        return "bank answered " + code + ": " + msg;
    }
}
