/*
 * Opens a letter of credit through the class that OpenCreditPretreatImpl names, then queries it
 * with the open service's default query class. The submit leaves the letter SUBMITED. The query
 * moves it to SUCCESS and fills in the bank's letter number. A query for an application that was
 * never sent gives UNKNOWN.
 */
package kd.ebg.aqap.banks.citic.dc.services.credit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import kd.ebg.aqap.banks.citic.dc.FrontEndTestSupport;
import kd.ebg.aqap.business.credit.openCredit.atomic.AbstractOpenCreditImpl;
import kd.ebg.aqap.business.credit.openCredit.atomic.AbstractQueryOpenCreditImpl;
import kd.ebg.aqap.business.credit.openCredit.bank.BankOpenCreditDetailRequest;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.OpenCreditDetail;

import org.junit.jupiter.api.Test;

class OpenCreditTest extends FrontEndTestSupport {

    /**
     * Builds a one-letter request whose detail business number is the given client ID. Unlike
     * openLetter, it leaves the shipment flags and contract number unset.
     */
    private static BankOpenCreditDetailRequest application(String clientID) {
        OpenCreditDetail detail = new OpenCreditDetail();
        detail.setDetailBizNo(clientID);
        detail.setApplicantCreditNum("91110000600000001X");
        detail.setCurrency("USD");
        detail.setAmount(new BigDecimal("50000.00"));
        detail.setContractAmount(new BigDecimal("50000.00"));
        detail.setDraftAmt(new BigDecimal("50000.00"));
        detail.setOpenDate(LocalDate.now());
        detail.setDueDate(LocalDate.now().plusMonths(3));
        BankOpenCreditDetailRequest request = new BankOpenCreditDetailRequest();
        request.setDetails(List.of(detail));
        return request;
    }

    @Test
    void opensALetterAndReadsItsNumber() throws ReflectiveOperationException {
        AbstractOpenCreditImpl open = (AbstractOpenCreditImpl) Class.forName(new OpenCreditPretreatImpl().getOpenCreditImplClass())
                .getDeclaredConstructor().newInstance();
        BankOpenCreditDetailRequest request = application("LC-APPLY-1");
        OpenCreditDetail detail = open.doBiz(request).getDetails().get(0);
        assertEquals(PaymentState.SUBMITED, detail.getPaymentState());

        // The query gets the same request object that doBiz was given, and the state check below
        // expects the detail returned earlier to have been updated in place.
        open.defaultQueryClass().asSubclass(AbstractQueryOpenCreditImpl.class).getDeclaredConstructor().newInstance().doBiz(request);
        assertEquals(PaymentState.SUCCESS, detail.getPaymentState());
        // The letter number the bank assigned begins with "LC".
        assertTrue(detail.getCreditNo().startsWith("LC"));

        BankOpenCreditDetailRequest neverSent = application("LC-APPLY-2");
        // Querying a client ID the front end never received gives UNKNOWN, not FAIL.
        open.defaultQueryClass().asSubclass(AbstractQueryOpenCreditImpl.class).getDeclaredConstructor().newInstance().doBiz(neverSent);
        assertEquals(PaymentState.UNKNOWN, neverSent.getDetails().get(0).getPaymentState());
    }
}
