/*
 * Checks the GBK byte-width limits on a payment's explanation, both in CiticCheck's validation of
 * a whole payment and in PaymentUtils' length test and cut.
 */
package kd.ebg.aqap.banks.citic.dc.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import kd.ebg.aqap.banks.citic.dc.services.payment.PaymentUtils;
import kd.ebg.aqap.common.model.PaymentInfo;

import org.junit.jupiter.api.Test;

class CiticCheckTest {

    @Test
    void theAbstractMayTake102GbkBytes() {
        PaymentInfo info = new PaymentInfo();
        // Each Chinese character takes two bytes in GBK, so 51 of them fill exactly 102 bytes and
        // pass. One more ASCII letter makes 103 bytes and yields one error. A null explanation
        // yields none.
        info.setExplanation("货".repeat(51));
        assertTrue(new CiticCheck().check(info).isEmpty());
        info.setExplanation("货".repeat(51) + "a");
        assertEquals(1, new CiticCheck().check(info).size());
        info.setExplanation(null);
        assertTrue(new CiticCheck().check(info).isEmpty());
    }

    @Test
    void explanationsAreMeasuredAndCutByGbkWidth() {
        // "ab货" is 1+1+2 = 4 bytes and fits a limit of 4, while "abc货" needs 5 and does not.
        assertTrue(PaymentUtils.LimitedExplanation("ab货", 4));
        assertFalse(PaymentUtils.LimitedExplanation("abc货", 4));
        // A cut never splits a character. "中文abc" cut to 5 bytes keeps "中文" (4 bytes) plus "a".
        // "中文" cut to 3 keeps only "中", because the second character would need bytes 3 and 4.
        // Text within the limit, and null, come back unchanged.
        assertEquals("中文a", PaymentUtils.getFixedExplanation("中文abc", 5));
        assertEquals("中", PaymentUtils.getFixedExplanation("中文", 3));
        assertEquals("abc", PaymentUtils.getFixedExplanation("abc", 6));
        assertNull(PaymentUtils.getFixedExplanation(null, 6));
    }
}
