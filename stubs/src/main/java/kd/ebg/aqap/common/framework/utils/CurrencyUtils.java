// Stand-in for the EBG gateway host: currency codes; CITIC uses the ISO code.
package kd.ebg.aqap.common.framework.utils;

import java.util.Currency;

public class CurrencyUtils {
    public static boolean isISOCurrency(String code) {
        try {
            return code != null && Currency.getInstance(code) != null;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public static String convert2Bank(String code) {
        return code;
    }
}
