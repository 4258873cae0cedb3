// Stand-in for the EBG gateway host: shared message texts.
package kd.ebg.egf.common.constant;

import java.util.Map;

public class PropertiesConstants {
    private static final Map<String, String> VALUES = Map.of(
            "BOOK_SUCCESS", "预约支付成功",
            "YES", "是",
            "NO", "否",
            "470QT", "470QT");

    public static String getValue(String key) {
        return VALUES.get(key);
    }
}
