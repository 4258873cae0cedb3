// Stand-in for the EBG gateway host: string checks.
package kd.ebg.egf.common.utils.string;

public class StringUtils {
    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }
}
