/*
 * Opens 21 letters, then reads today's received documents with the reply class named by
 * CreditReceivedPretreatImpl. The test expects one entry per letter, in opening order, each with
 * its own letter number. A span that ends yesterday should return nothing.
 */
package kd.ebg.aqap.banks.citic.dc.services.credit.received;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.util.List;

import kd.ebg.aqap.banks.citic.dc.FrontEndTestSupport;
import kd.ebg.aqap.business.credit.queryCreditReceived.atomic.AbstractCreditReceivedImpl;
import kd.ebg.aqap.business.credit.queryCreditReceived.bank.BankQueryCreditReceivedDetailRequest;
import kd.ebg.aqap.common.entity.biz.credit.CreditReceived;
import kd.ebg.aqap.common.model.OpenCreditDetail;

import org.junit.jupiter.api.Test;

class CreditReceivedTest extends FrontEndTestSupport {

    @Test
    void readsTheDocumentsReceivedPageByPage() throws ReflectiveOperationException {
        OpenCreditDetail last = null;
        for (int i = 0; i < 21; i++) {
            // Amounts 2000.00 to 2020.00 let the last entry be checked against the last letter
            // opened.
            last = openLetter("91110000600000001X", (2000 + i) + ".00");
        }
        AbstractCreditReceivedImpl service = (AbstractCreditReceivedImpl) Class.forName(new CreditReceivedPretreatImpl().getReplyClass())
                .getDeclaredConstructor().newInstance();
        BankQueryCreditReceivedDetailRequest request = new BankQueryCreditReceivedDetailRequest();
        request.setStartDate(LocalDate.now());
        request.setEndDate(LocalDate.now());

        List<CreditReceived> received = service.doBiz(request).getReceived();
        assertEquals(21, received.size());
        assertEquals("2020.00", received.get(20).getAmount());
        assertEquals(last.getCurrency(), received.get(20).getCurrency());
        assertEquals(21, received.stream().map(CreditReceived::getLetOfcreNo).distinct().count());

        // All letters were opened today, so a span from nine days ago to yesterday should return
        // an empty list.
        request.setEndDate(LocalDate.now().minusDays(1));
        request.setStartDate(LocalDate.now().minusDays(9));
        assertTrue(service.doBiz(request).getReceived().isEmpty());
    }
}
