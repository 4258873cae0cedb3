/*
 * Static helpers for payment text: trimming a summary to a width limit, testing its GBK byte
 * length, and rejecting empty required values with a service exception.
 */
package kd.ebg.aqap.banks.citic.dc.services.payment;

import java.io.UnsupportedEncodingException;

import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;

public class PaymentUtils {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(PaymentUtils.class);

    //按长度截取摘要,非单字节字符计为2
    public static String getFixedExplanation(String abstr, int limitLength) {
        if (null == abstr)
            return null;
        // If the length is at most limit/2, the text fits even when every char counts 2. Limit 5
        // with "ab中文": the counts are 1, 2, 4, then 6 > 5, so i = 3 and "ab中" is returned.
        if (abstr.length() > limitLength / 2) {
            char[] tempChars = abstr.toCharArray();
            int charSize = 0;
            int count = 0;
            int i = 0;
            for (i = 0; i < tempChars.length; i++) {
                charSize = tempChars[i];
                if (charSize > 255) {
                    count += 2;
                } else {
                    count++;
                }
                if (count > limitLength) {
                    break;
                }
            }
            return abstr.substring(0, i);
        } else {
            return abstr;
        }
    }

    /**
     * Returns true if the text is null, fits in limitLength GBK bytes, or the charset is
     * unavailable, and false only when it is longer.
     */
    public static boolean LimitedExplanation(String abstr, int limitLength) {
        if (null == abstr) {
            return true;
        }
        try {
            int length = abstr.getBytes("gbk").length;
            if (length <= limitLength)
                return true;
        } catch (UnsupportedEncodingException e) {
            logger.error("",e);
            return true;
        }
        return false;
    }

    /**
     * Returns target unchanged when it is not empty, and otherwise throws a service exception
     * carrying err.
     */
    public static String checkout(String target, String err) {
        if (StringUtils.isEmpty(target)) {
            throw EBExceiptionUtil.serviceException(err);
        }
        return target;
    }

}
