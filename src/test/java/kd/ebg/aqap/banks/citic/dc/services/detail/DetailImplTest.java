/*
 * Checks DetailImpl end to end and on a hand-written answer. The first test submits a batch of 22
 * payments and reads back the payer's and payee's details. It checks amounts, the link back to
 * each payment and that every receipt number is distinct. The second test parses an answer
 * directly to show how the KD flag, repeated receipt numbers, refunds, the last page and a
 * no-record status are handled.
 */
package kd.ebg.aqap.banks.citic.dc.services.detail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kd.ebg.aqap.banks.citic.dc.FrontEndTestSupport;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.item.TransTypeEnum;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.aqap.common.model.PaymentInfo;

import org.junit.jupiter.api.Test;

class DetailImplTest extends FrontEndTestSupport {

    /**
     * The request covers today only, in CNY.
     */
    private static BankDetailRequest detailRequest(String accNo) {
        BankDetailRequest request = new BankDetailRequest();
        request.setAcnt(acnt(accNo));
        request.setBankCurrency("CNY");
        request.setStartDate(LocalDate.now());
        request.setEndDate(LocalDate.now());
        return request;
    }

    @Test
    void detailsOverSeveralPagesCarryTheKdFlagAndDistinctReceiptNumbers() throws ReflectiveOperationException {
        // isAlltransfer off plus payments to individuals are the same settings under which
        // PaymentTest sees a batch routed to IndividualPaymentImpl.
        PropertyConfigItem.setValue("citicb_dc_isAlltransfer", "false");
        PaymentInfo[] payments = new PaymentInfo[22];
        for (int i = 0; i < payments.length; i++) {
            payments[i] = payment("pay", PAYEE, "乙公司", (i + 1) + ".00");
            payments[i].setToIndividual("true");
        }
        submit(payments);

        // The test expects all 22 debits back in payment order. Each links to its payment both
        // through payBankDetailSeqID and through the KDRetFlag system field.
        List<DetailInfo> details = new DetailImpl().detail(detailRequest(PAYER)).getDetails();
        assertEquals(22, details.size());
        Set<String> receiptNos = new HashSet<>();
        for (int i = 0; i < details.size(); i++) {
            DetailInfo detail = details.get(i);
            // Amounts 1.00 to 22.00 tie each row to its payment by index.
            assertEquals(new BigDecimal((i + 1) + ".00"), detail.getDebitAmount());
            assertEquals(payments[i].getBankDetailSeqID(), detail.getPayBankDetailSeqID());
            assertEquals(payments[i].getBankDetailSeqID(), detail.getSysFiled().get("KDRetFlag"));
            assertEquals("货款", detail.getExplanation());
            assertEquals(PAYEE, detail.getOppAccNo());
            assertTrue(receiptNos.add(detail.getReceiptNo()));
        }
        // hisDetail returns the same 22 rows for today.
        assertEquals(22, new DetailImpl().hisDetail(detailRequest(PAYER)).getDetails().size());
        List<DetailInfo> credits = new DetailImpl().detail(detailRequest(PAYEE)).getDetails();
        // On the payee's side, the 22nd row is the 22.00 credit, and it carries no payment link.
        assertEquals(new BigDecimal("22.00"), credits.get(21).getCreditAmount());
        assertNull(credits.get(21).getPayBankDetailSeqID());
    }

    @Test
    void parsesKdFlagFromCheckNumberRepeatedReceiptsRefundsAndNoRecords() {
        // String.format fills this row template with tranNo, amount, debit/credit flag, abstract,
        // chkNum, hostTranCode and e3rtFlag.
        String row = "<row><tranDate>20261201</tranDate><tranTime>101010</tranTime><tranNo>%s</tranNo><tranAmount>%s</tranAmount>"
                + "<creditDebitFlag>%s</creditDebitFlag><oppAccountNo>6222</oppAccountNo><abstract>%s</abstract><chkNum>%s</chkNum>"
                + "<hostTranCode>%s</hostTranCode><e3rtFlag>%s</e3rtFlag></row>";
        // Several cases are packed into one answer. T1's check number KD2612010001 yields the link
        // 2612010001 without its KD prefix. T2 and T3 differ only in tranNo, yet the second gets
        // the first's receipt number with "-0001" added. T4 has e3rtFlag 0 and is read as a
        // refund. totalRecords equals returnRecords, and the test expects this page to count as
        // the last one.
        String answer = "<?xml version=\"1.0\" encoding=\"GBK\"?><stream><status>AAAAAAA</status><statusText>ok</statusText>"
                + "<accountNo>" + PAYER + "</accountNo><totalRecords>4</totalRecords><returnRecords>4</returnRecords><list>"
                + String.format(row, "T1", "5.00", "D", "手续费", "KD2612010001", "", "")
                + String.format(row, "T2", "8.00", "C", "利息", "", "1092025", "")
                + String.format(row, "T3", "8.00", "C", "利息", "", "1092025", "")
                + String.format(row, "T4", "9.00", "C", "退汇", "", "", "0")
                + "</list></stream>";
        DetailImpl detailImpl = new DetailImpl();
        // The page is set as a running query would set it, before parse is called directly.
        detailImpl.setCurrentPage("1");
        List<DetailInfo> details = detailImpl.parse(detailRequest(PAYER), answer).getDetails();
        assertEquals("2612010001", details.get(0).getPayBankDetailSeqID());
        assertEquals(details.get(1).getReceiptNo() + "-0001", details.get(2).getReceiptNo());
        assertEquals(TransTypeEnum.REFUND.getName(), details.get(3).getTransType());
        assertTrue(detailImpl.isLastPage());

        // PBRA001 with no list is taken as an empty result, not as an error.
        String noRecords = "<stream><status>PBRA001</status><statusText>无记录</statusText></stream>";
        assertTrue(detailImpl.parse(detailRequest(PAYER), noRecords).getDetails().isEmpty());
    }
}
