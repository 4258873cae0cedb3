/*
 * Runs each balance service against the front end: today's, history, cash pool, fixed deposit and
 * deposit balance. The match checks show how an account's special type setting and the start date
 * decide which service takes a request. The doBiz checks compare the returned figures with the
 * balances the fixture loaded. Some tests first submit a payment so the balances reflect it.
 */
package kd.ebg.aqap.banks.citic.dc.services.balance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import kd.ebg.aqap.banks.citic.dc.FrontEndTestSupport;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.model.bank.BankAcnt;

import org.junit.jupiter.api.Test;

class BalanceTest extends FrontEndTestSupport {

    /**
     * The first account also becomes the request's main account. The currency is always CNY and
     * the end date always today, so the start date alone sets the span.
     */
    private static BankBalanceRequest balanceRequest(LocalDate startDate, String... accNos) {
        List<BankAcnt> acnts = new ArrayList<>();
        for (String accNo : accNos) {
            acnts.add(acnt(accNo));
        }
        BankBalanceRequest request = new BankBalanceRequest();
        request.setAcnt(acnts.get(0));
        request.setBankAcntList(acnts);
        request.setBankCurrency("CNY");
        request.setStartDate(startDate);
        request.setEndDate(LocalDate.now());
        return request;
    }

    @Test
    void todaysBalanceOfSeveralAccountsWithAnUnknownOne() {
        // An account the front end does not know still gets an entry in request order. That entry
        // carries the error code DLF0001 and no balance, while the other accounts get their
        // figures.
        BankBalanceRequest request = balanceRequest(LocalDate.now(), PAYER, PAYEE, UNKNOWN);
        assertTrue(new TodayBalanceImpl().match(request));
        List<BalanceInfo> balances = new TodayBalanceImpl().doBiz(request).getBalances();
        assertEquals(3, balances.size());
        assertEquals(PAYER, balances.get(0).getBankAcnt().getAccNo());
        assertEquals(new BigDecimal("10000.00"), balances.get(0).getCurrentBalance());
        // 9000.00 is the 10000.00 current balance less the 1000.00 frozen figure the fixture gave
        // PAYER.
        assertEquals(new BigDecimal("9000.00"), balances.get(0).getAvailableBalance());
        assertEquals(new BigDecimal("1000.00"), balances.get(0).getFreezeBalance());
        assertEquals("CNY", balances.get(0).getBankCurrency());
        assertEquals(new BigDecimal("500.00"), balances.get(1).getCurrentBalance());
        assertNull(balances.get(1).getError());
        assertEquals(UNKNOWN, balances.get(2).getBankAcnt().getAccNo());
        assertTrue(balances.get(2).getError().contains("DLF0001"));
        assertNull(balances.get(2).getCurrentBalance());
    }

    @Test
    void historyBalanceGivesEachDaysClosingBalance() throws ReflectiveOperationException {
        // The 1234.50 payment to PAYEE lands today. Yesterday therefore closes at the loaded
        // 500.00 and today at 500.00 + 1234.50 = 1734.50. The two-day span yields two entries,
        // oldest first.
        submit(payment("pay", PAYEE, "乙公司", "1234.50"));
        List<BalanceInfo> balances = new HistoryBalanceImpl().doBiz(balanceRequest(LocalDate.now().minusDays(1), PAYEE)).getBalances();
        assertEquals(2, balances.size());
        assertEquals(LocalDate.now().minusDays(1), balances.get(0).getBalanceDateTime().toLocalDate());
        assertEquals(new BigDecimal("500.00"), balances.get(0).getCurrentBalance());
        assertEquals(new BigDecimal("1734.50"), balances.get(1).getCurrentBalance());
        assertEquals(PAYEE, balances.get(1).getBankAcnt().getAccNo());
    }

    @Test
    void cashPoolAccountsTakeTheCashPoolQuery() {
        // Marking PAYER as cash_pool sends its request to the cash pool service rather than the
        // today, history or fixed one. The figures returned match the balances loaded for PAYER.
        PropertyConfigItem.setValue(BankPropertyConfig.SPECIAL_ACC_NO_TYPE, PAYER, "cash_pool");
        BankBalanceRequest request = balanceRequest(LocalDate.now(), PAYER);
        assertTrue(new CashPoolBalanceImpl().match(request));
        assertFalse(new TodayBalanceImpl().match(request));
        assertFalse(new HistoryBalanceImpl().match(request));
        assertFalse(new FixedBalanceImpl().match(request));
        BalanceInfo balance = new CashPoolBalanceImpl().doBiz(request).getBalances().get(0);
        assertEquals(PAYER, balance.getBankAcnt().getAccNo());
        assertEquals(new BigDecimal("10000.00"), balance.getCurrentBalance());
        assertEquals(new BigDecimal("9000.00"), balance.getAvailableBalance());
        assertEquals(new BigDecimal("1000.00"), balance.getFreezeBalance());
    }

    @Test
    void fixedAccountsTakeTheFixedDepositQuery() {
        // A "fixed" type likewise gives the request to FixedBalanceImpl and not to the today or
        // cash pool service.
        PropertyConfigItem.setValue(BankPropertyConfig.SPECIAL_ACC_NO_TYPE, PAYEE, "fixed");
        BankBalanceRequest request = balanceRequest(LocalDate.now(), PAYEE);
        assertTrue(new FixedBalanceImpl().match(request));
        assertFalse(new TodayBalanceImpl().match(request));
        assertFalse(new CashPoolBalanceImpl().match(request));
        BalanceInfo balance = new FixedBalanceImpl().doBiz(request).getBalances().get(0);
        assertEquals(PAYEE, balance.getBankAcnt().getAccNo());
        assertEquals(new BigDecimal("500.00"), balance.getCurrentBalance());
    }

    @Test
    void depositBalanceIsWhatWasSweptUpForTheAccountsThatAskIt() throws ReflectiveOperationException {
        // The payer is switched to PAYEE and the use text is "上划", so 200.00 is swept from PAYEE
        // to PAYER. The test then expects that amount as PAYEE's deposit balance.
        PaymentInfo sweep = payment("pay_for_capital_allocation", PAYER, "甲公司", "200.00");
        sweep.setAccNo(PAYEE);
        sweep.setUseCn("上划");
        submit(sweep);
        PropertyConfigItem.setValue("queryDepositBalance", PAYEE, "true");

        // A request starting yesterday is not matched, while one starting today is.
        assertFalse(new DepositBalanceImpl().match(balanceRequest(LocalDate.now().minusDays(1), PAYER, PAYEE)));
        BankBalanceRequest request = balanceRequest(LocalDate.now(), PAYER, PAYEE);
        assertTrue(new DepositBalanceImpl().match(request));
        // Only PAYEE has queryDepositBalance switched on, so PAYER gets no entry and the single
        // entry is PAYEE's.
        List<BalanceInfo> balances = new DepositBalanceImpl().doBiz(request).getBalances();
        assertEquals(1, balances.size());
        assertEquals(PAYEE, balances.get(0).getBankAcnt().getAccNo());
        assertEquals(new BigDecimal("200.00"), balances.get(0).getDepositBalance());
    }
}
