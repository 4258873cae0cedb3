// Stand-in for the EBG gateway host: joins an id to a text and splits it off again.
package kd.ebg.aqap.common.core.utils;

public class BizNoUtil {
    public static String cont(String id, String separator, String text) {
        return id + separator + (text == null ? "" : text);
    }

    public static String getIdNullAsBlank(String separator, String text) {
        int index = text == null ? -1 : text.indexOf(separator);
        return index < 0 ? "" : text.substring(0, index);
    }

    public static String getMsg(String separator, String text) {
        int index = text == null ? -1 : text.indexOf(separator);
        return index < 0 ? text : text.substring(index + separator.length());
    }
}
