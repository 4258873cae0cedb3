/*
 * Feeds hand-built query answers to QueryPayParserProxy and checks the payment state each answer
 * leaves. An answer has an overall status code and a list of rows, each carrying clientID, stt,
 * status and text. stateOf parses a single-payment answer. The batch test gives several payments
 * one answer and expects rows to be matched by clientID. StatusCodeHelper's sorting of codes into
 * groups is checked on its own first.
 */
package kd.ebg.aqap.banks.citic.dc.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import kd.ebg.aqap.banks.citic.dc.FrontEndTestSupport;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;

import org.junit.jupiter.api.Test;

class QueryPayParserProxyTest extends FrontEndTestSupport {

    private static String answer(String status, String rows) {
        // The overall statusText is always "text", which no assertion reads.
        return "<stream><status>" + status + "</status><statusText>text</statusText><list>" + rows + "</list></stream>";
    }

    private static String row(String clientID, String stt, String status, String statusText) {
        return "<row><clientID>" + clientID + "</clientID><stt>" + stt + "</stt><status>" + status + "</status><statusText>"
                + statusText + "</statusText></row>";
    }

    private static PaymentState stateOf(String rspStr) {
        // Parses the answer against one new payment and returns the state the parser set on it.
        PaymentInfo info = payment("pay", PAYEE, "乙公司", "1.00");
        QueryPayParserProxy.parseQueryPay(List.of(info), rspStr);
        return info.getPaymentState();
    }

    @Test
    void statusCodesAreSortedIntoDoingFailedAndUnknown() {
        assertTrue(StatusCodeHelper.isDoingCode("CP07818"));
        assertFalse(StatusCodeHelper.isDoingCode("EEEEEEE"));
        assertTrue(StatusCodeHelper.isFailCode("DLF0002"));
        assertFalse(StatusCodeHelper.isFailCode("CCCCCCC"));
        assertTrue(StatusCodeHelper.isUnkownCode("ED02087"));
        assertFalse(StatusCodeHelper.isUnkownCode("AAAAAAA"));
        // null and empty codes belong to no group.
        assertFalse(StatusCodeHelper.isFailCode(null) || StatusCodeHelper.isDoingCode("") || StatusCodeHelper.isUnkownCode(null));
    }

    @Test
    void eachSttOfASingleQueryGivesItsState() {
        // stt 0 is read as success, and stt 1, 3 and 4 as failure.
        assertEquals(PaymentState.SUCCESS, stateOf(answer("AAAAAAA", row("1", "0", "AAAAAAA", "ok"))));
        for (String stt : new String[]{"1", "3", "4"}) {
            assertEquals(PaymentState.FAIL, stateOf(answer("AAAAAAA", row("1", stt, "DLF0002", "no"))));
        }
        // For stt 2, the row's status and text decide the outcome: AAAAAAC with "预约支付成功" gives
        // SUBMITED, while AAAAAAB with "待审核" gives UNKNOWN. An stt outside the known values gives
        // UNKNOWN.
        assertEquals(PaymentState.SUBMITED, stateOf(answer("AAAAAAA", row("1", "2", "AAAAAAC", "预约支付成功"))));
        assertEquals(PaymentState.UNKNOWN, stateOf(answer("AAAAAAA", row("1", "2", "AAAAAAB", "待审核"))));
        assertEquals(PaymentState.UNKNOWN, stateOf(answer("AAAAAAA", row("1", "9", "", ""))));
        // With no rows, the overall status decides: CCCCCCC leaves the payment SUBMITED and
        // DLF0003 leaves it UNKNOWN.
        assertEquals(PaymentState.SUBMITED, stateOf(answer("CCCCCCC", "")));
        assertEquals(PaymentState.UNKNOWN, stateOf(answer("DLF0003", "")));
        // A single query must get exactly one row. Two rows throw, and zero rows throw with a
        // message saying 0 results came back.
        assertThrows(RuntimeException.class, () -> stateOf(answer("AAAAAAA", row("1", "0", "", "") + row("2", "0", "", ""))));
        assertTrue(assertThrows(RuntimeException.class, () -> stateOf(answer("AAAAAAA", ""))).getMessage().contains("返回了0个结果"));
    }

    @Test
    void aBatchQueryGivesEachPaymentTheStateOfItsClientId() {
        PaymentInfo done = payment("pay", PAYEE, "乙公司", "1.00");
        PaymentInfo pending = payment("pay", PAYEE, "乙公司", "1.00");
        PaymentInfo failed = payment("pay", PAYEE, "乙公司", "1.00");
        PaymentInfo missing = payment("pay", PAYEE, "乙公司", "1.00");
        // The rows arrive out of order, and one has an empty clientID. Each payment takes only the
        // row whose clientID equals its detail sequence ID, so the stray row is ignored and a
        // payment with no row keeps a null state. Here stt 2 with AAAAAAC gives UNKNOWN, where the
        // single parser gave SUBMITED.
        QueryPayParserProxy.parseBatchQueryPay(List.of(done, pending, failed, missing), answer("AAAAAAA",
                row(failed.getBankDetailSeqID(), "3", "DLF0002", "no") + row(done.getBankDetailSeqID(), "0", "AAAAAAA", "ok")
                        + row(pending.getBankDetailSeqID(), "2", "AAAAAAC", "预约支付成功") + row("", "0", "", "")));
        assertEquals(PaymentState.SUCCESS, done.getPaymentState());
        assertEquals(PaymentState.UNKNOWN, pending.getPaymentState());
        assertEquals(PaymentState.FAIL, failed.getPaymentState());
        assertNull(missing.getPaymentState());

        // An answer with no rows and overall status AAAAAAE sets SUBMITED on the payment that had
        // no state before.
        QueryPayParserProxy.parseBatchQueryPay(List.of(missing), answer("AAAAAAE", ""));
        assertEquals(PaymentState.SUBMITED, missing.getPaymentState());
    }
}
