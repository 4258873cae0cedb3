/*
 * Opens letters for two applicants, then lists one applicant's letters with the hold class named
 * by QuryCreditPretreatImpl and reads one letter with its info class. The test expects all 21 of
 * that applicant's letters in opening order, without the other applicant's letter.
 */
package kd.ebg.aqap.banks.citic.dc.services.credit.query;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.time.LocalDate;
import java.util.List;

import kd.ebg.aqap.banks.citic.dc.FrontEndTestSupport;
import kd.ebg.aqap.business.credit.queryCredit.atomic.AbstractCreditQueryImpl;
import kd.ebg.aqap.business.credit.queryCredit.bank.BankQueryCreditDetailRequest;
import kd.ebg.aqap.common.entity.biz.credit.Credit;
import kd.ebg.aqap.common.model.OpenCreditDetail;

import org.junit.jupiter.api.Test;

class QuryCreditTest extends FrontEndTestSupport {
    private static final String CTF_NUM = "91110000600000001X";

    private static AbstractCreditQueryImpl service(String className) throws ReflectiveOperationException {
        return (AbstractCreditQueryImpl) Class.forName(className).getDeclaredConstructor().newInstance();
    }

    @Test
    void listsTheApplicantsLettersPageByPageAndReadsOne() throws ReflectiveOperationException {
        OpenCreditDetail first = openLetter(CTF_NUM, "1000.00");
        // Amounts 1001.00 to 1020.00 follow the first letter's 1000.00, so each letter and its
        // contract number are distinct.
        for (int i = 1; i < 21; i++) {
            openLetter(CTF_NUM, (1000 + i) + ".00");
        }
        // This letter belongs to a different credit code, so the list must leave it out.
        openLetter("91310000700000002Y", "99.00");
        BankQueryCreditDetailRequest request = new BankQueryCreditDetailRequest();
        request.setApplicantCreditNum(CTF_NUM);
        request.setStartDate(LocalDate.now());
        request.setEndDate(LocalDate.now());
        QuryCreditPretreatImpl pretreat = new QuryCreditPretreatImpl();

        List<Credit> credits = service(pretreat.getHoldClass()).doBiz(request).getCredits();
        // Amounts come back as text and are compared as strings.
        assertEquals(21, credits.size());
        Credit credit = credits.get(0);
        assertEquals(first.getDetailBizNo(), credit.getDetailBizNo());
        assertEquals("USD", credit.getCurrency());
        assertEquals("1000.00", credit.getAmount());
        assertEquals("1020.00", credits.get(20).getAmount());
        assertEquals("1", credit.getIsPartShip());
        assertEquals("2", credit.getIsTranShip());

        // The info query is keyed by a letter number taken from the list. Its contract number
        // "HT-1020.00" ties it to the 21st letter opened. An unknown letter number makes doBiz
        // throw.
        request.setCreditNo(credits.get(20).getCreditNo());
        Credit one = service(pretreat.getInfoClass()).doBiz(request).getCredits().get(0);
        assertEquals(credits.get(20).getCreditNo(), one.getCreditNo());
        assertEquals("HT-1020.00", one.getContractNo());
        request.setCreditNo("LC99999999");
        assertThrows(RuntimeException.class, () -> service(pretreat.getInfoClass()).doBiz(request));
    }
}
