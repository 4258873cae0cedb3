/*
 * Drives each payment route end to end against the front end. submit routes payments through
 * PretreatmentImpl and sends them with the chosen pay class, query reads their states back, and
 * assertStates compares the states in order. Settings pick the route: isAlltransfer off sends a
 * plain payment to CompanyImpl, the inner company list selects InnerPayImpl, and unchanged
 * settings select IntelligentPayImpl. Individual, salary, income, allocation and overseas payments
 * each take their own classes. Refused cases overspend PAYER's 9000.00 available or pay from
 * EMPTY.
 */
package kd.ebg.aqap.banks.citic.dc.services.payment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;

import kd.ebg.aqap.banks.citic.dc.FrontEndTestSupport;
import kd.ebg.aqap.banks.citic.dc.services.detail.DetailImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.allocation.AllocationPayImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.company.CompanyImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.income.IncomePayImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.individual.IndividualPaymentImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.individual.SinglePaymentImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.innerpay.InnerPayImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.intelligentpay.IntelligentPayImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.oversea.DLOUTSUBPayImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.salary.SalaryImpl;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.aqap.common.model.PaymentInfo;

import org.junit.jupiter.api.Test;

class PaymentTest extends FrontEndTestSupport {

    /**
     * Only as many payments are checked as states are given. The failure message shows the bank's
     * text for the payment that differs.
     */
    private static void assertStates(PaymentInfo[] infos, PaymentState... states) {
        for (int i = 0; i < states.length; i++) {
            assertEquals(states[i], infos[i].getPaymentState(), "payment " + i + ": " + infos[i].getBankMsg());
        }
    }

    @Test
    void companyPaymentCarriesTheKdFlagAndIsQueriedAloneOrTogether() throws ReflectiveOperationException {
        PropertyConfigItem.setValue("citicb_dc_isAlltransfer", "false");
        // A payee at another bank, with sameBank off, is accepted. The 9500.00 payment exceeds
        // PAYER's 9000.00 available and is refused.
        PaymentInfo good = payment("pay", "6222000011112222", "外行收款人", "300.00");
        good.setSameBank(false);
        PaymentInfo refused = payment("pay", PAYEE, "乙公司", "9500.00");
        submit(good);
        submit(refused);
        assertEquals(CompanyImpl.class.getName(), good.getImplClassName());
        // Right after submit the company payment is only SUBMITED; the later query turns it into
        // SUCCESS.
        assertEquals(PaymentState.SUBMITED, good.getPaymentState());
        // The refused payment is queried alone first and then together with the good one, so both
        // the single and the batch query paths run.
        query(refused);
        assertEquals(PaymentState.FAIL, refused.getPaymentState());
        PaymentInfo[] both = {good, refused};
        query(both);
        assertStates(both, PaymentState.SUCCESS, PaymentState.FAIL);

        BankDetailRequest request = new BankDetailRequest();
        request.setAcnt(acnt(PAYER));
        request.setStartDate(LocalDate.now());
        request.setEndDate(LocalDate.now());
        // The payer's first detail of the day must be the good payment's debit. It is linked back
        // by detail sequence ID and keeps the explanation.
        DetailInfo debit = new DetailImpl().detail(request).getDetails().get(0);
        assertEquals(good.getBankDetailSeqID(), debit.getPayBankDetailSeqID());
        assertEquals("货款", debit.getExplanation());
    }

    @Test
    void innerTransferToAGroupAccount() throws ReflectiveOperationException {
        PropertyConfigItem.setValue("citicb_dc_isAlltransfer", "false");
        // Both accounts are listed as group accounts, one per line, so a payment between them
        // routes to InnerPayImpl. The refused payment comes from EMPTY, which holds 0.00.
        PropertyConfigItem.setValue("citicb_dc_isInnerCompanyAcc", PAYEE + "\n" + PAYER);
        PaymentInfo good = payment("pay", PAYEE, "乙公司", "300.00");
        PaymentInfo refused = payment("pay", PAYER, "甲公司", "1.00");
        refused.setAccNo(EMPTY);
        submit(good);
        submit(refused);
        assertEquals(InnerPayImpl.class.getName(), good.getImplClassName());
        query(good);
        query(refused);
        assertStates(new PaymentInfo[]{good, refused}, PaymentState.SUCCESS, PaymentState.FAIL);
    }

    @Test
    void intelligentPaymentIsQueriedAloneOrTogether() throws ReflectiveOperationException {
        // With no settings changed, plain payments take IntelligentPayImpl.
        PaymentInfo good = payment("pay", PAYEE, "乙公司", "300.00");
        PaymentInfo refused = payment("pay", PAYEE, "乙公司", "9500.00");
        submit(good);
        submit(refused);
        assertEquals(IntelligentPayImpl.class.getName(), good.getImplClassName());
        query(good);
        assertEquals(PaymentState.SUCCESS, good.getPaymentState());
        PaymentInfo[] both = {good, refused};
        query(both);
        assertStates(both, PaymentState.SUCCESS, PaymentState.FAIL);
        // These two new payments skip PretreatmentImpl and go out in one doBiz call with no query
        // afterwards. They come back SUBMITED and UNKNOWN, not the SUCCESS and FAIL that the
        // queries above produce.
        PaymentInfo[] together = {payment("pay", PAYEE, "乙公司", "300.00"), payment("pay", PAYEE, "乙公司", "9500.00")};
        new IntelligentPayImpl().doBiz(request(together));
        assertStates(together, PaymentState.SUBMITED, PaymentState.UNKNOWN);
    }

    @Test
    void individualBatchHandsEachSameItemItsOwnStateAndSinglePaymentsGoOneByOne() throws ReflectiveOperationException {
        PropertyConfigItem.setValue("citicb_dc_isAlltransfer", "false");
        // The first two items match in payee and amount, yet each must get its own state. After
        // the first 5000.00, only 4000.00 of the 9000.00 is left: too little for the second item,
        // but enough for the 100.00 one.
        PaymentInfo[] batch = {
                payment("pay", "6222000000000001", "张三", "5000.00"),
                payment("pay", "6222000000000001", "张三", "5000.00"),
                payment("pay", "6222000000000002", "李四", "100.00")};
        for (PaymentInfo info : batch) {
            info.setToIndividual("true");
        }
        submit(batch);
        assertEquals(IndividualPaymentImpl.class.getName(), batch[0].getImplClassName());
        query(batch);
        assertStates(batch, PaymentState.SUCCESS, PaymentState.FAIL, PaymentState.SUCCESS);

        // Turning on isIndividualSinglePay sends a payment to an individual through
        // SinglePaymentImpl instead.
        PropertyConfigItem.setValue("citicb_dc_isIndividualSinglePay", "true");
        PaymentInfo single = payment("pay", "6222000000000003", "王五", "10.00");
        single.setToIndividual("true");
        submit(single);
        assertEquals(SinglePaymentImpl.class.getName(), single.getImplClassName());
        query(single);
        assertEquals(PaymentState.SUCCESS, single.getPaymentState());
    }

    @Test
    void salaryBatchIsReadOverTwoPagesAndHandsSameItemsTheirOwnStates() throws ReflectiveOperationException {
        // Items 0 to 18 pay 400.00 each, 7600.00 in total. Items 19 and 20 each pay 1000.00 to the
        // same employee, so the last two are identical. After 8600.00, only 400.00 of the 9000.00
        // is left, too little for the 21st item.
        PaymentInfo[] salaries = new PaymentInfo[21];
        for (int i = 0; i < salaries.length; i++) {
            // Math.min caps the employee number at 19, so items 19 and 20 share one payee account
            // and name.
            int employee = Math.min(i, 19);
            salaries[i] = payment("pay_for_salary", "62220000000001" + (10 + employee), "员工" + employee, i < 19 ? "400.00" : "1000.00");
        }
        submit(salaries);
        assertEquals(SalaryImpl.class.getName(), salaries[0].getImplClassName());
        query(salaries);
        for (int i = 0; i < 20; i++) {
            assertEquals(PaymentState.SUCCESS, salaries[i].getPaymentState(), "salary " + i);
        }
        assertEquals(PaymentState.FAIL, salaries[20].getPaymentState());
    }

    @Test
    void unionPayPrivatePaymentReadsAFailedRowAsFail() throws ReflectiveOperationException {
        // The DLUPRSUB value routes salary payments to the newimpl SalaryImpl, a different class
        // from the SalaryImpl imported above.
        PropertyConfigItem.setValue("citicb_dc_isSalaryPayToOhter", "DLUPRSUB");
        PaymentInfo[] batch = {
                payment("pay_for_salary", "6222000000000001", "张三", "100.00"),
                payment("pay_for_salary", "6222000000000002", "李四", "9500.00")};
        submit(batch);
        assertEquals(kd.ebg.aqap.banks.citic.dc.services.payment.salary.newimpl.SalaryImpl.class.getName(), batch[0].getImplClassName());
        query(batch);
        // The 9500.00 item is above PAYER's 9000.00 available and is expected to read as FAIL.
        assertStates(batch, PaymentState.SUCCESS, PaymentState.FAIL);
    }

    @Test
    void collectionFromAnotherAccount() throws ReflectiveOperationException {
        // For income, accNo is the collecting account and incomeAccNo is the account collected
        // from. The refused case collects from EMPTY, which holds 0.00, so the account collected
        // from is the one that must hold funds.
        PaymentInfo good = payment("income", PAYER, "甲公司", "300.00");
        good.setAccNo(PAYEE);
        PaymentInfo refused = payment("income", EMPTY, "丙公司", "300.00");
        refused.setAccNo(PAYEE);
        submit(good);
        submit(refused);
        assertEquals(IncomePayImpl.class.getName(), good.getImplClassName());
        query(good);
        query(refused);
        assertStates(new PaymentInfo[]{good, refused}, PaymentState.SUCCESS, PaymentState.FAIL);
    }

    @Test
    void allocationSweepsUpAndSendsDown() throws ReflectiveOperationException {
        // The use text picks the direction. With "归集", 200.00 moves from PAYEE up to PAYER through
        // CMMANSWP, and with "下拨" money moves down through CMDWNSWP. The route trace records which
        // code was used.
        PaymentInfo up = payment("pay_for_capital_allocation", PAYER, "甲公司", "200.00");
        up.setAccNo(PAYEE);
        up.setUseCn("归集");
        PaymentInfo down = payment("pay_for_capital_allocation", PAYEE, "乙公司", "300.00");
        down.setUseCn("下拨");
        PaymentInfo refused = payment("pay_for_capital_allocation", PAYEE, "乙公司", "1.00");
        // The refused allocation sends down from EMPTY, which holds 0.00.
        refused.setAccNo(EMPTY);
        refused.setUseCn("下拨");
        PaymentInfo[] all = {up, down, refused};
        // Each payment is submitted and queried before the next one starts, so later payments meet
        // the balances the earlier ones left.
        for (PaymentInfo info : all) {
            submit(info);
            query(info);
        }
        assertEquals(AllocationPayImpl.class.getName(), up.getImplClassName());
        assertTrue(up.getPayRouteTrace().contains("CMMANSWP"));
        assertTrue(down.getPayRouteTrace().contains("CMDWNSWP"));
        assertStates(all, PaymentState.SUCCESS, PaymentState.SUCCESS, PaymentState.FAIL);
    }

    private static PaymentInfo remittance(String amount) {
        // Fills every field that the refusal test below blanks out or changes, so each case there
        // differs from an accepted remittance in one field.
        PaymentInfo info = payment("pay_for_overseapay", "US1234567890", "ACME INC", amount);
        info.setAccCountry("中国");
        info.setIncomeCountry("美国");
        info.setBusinessTypeCode("1");
        info.setInvoiceNo("INV-1");
        info.setPayCurrency("USD");
        info.setPayProperty("0");
        info.setTxCode("121010");
        return info;
    }

    @Test
    void overseasRemittanceIsQueriedByItsApplication() throws ReflectiveOperationException {
        PaymentInfo good = remittance("300.00");
        PaymentInfo refused = remittance("9500.00");
        submit(good);
        submit(refused);
        assertEquals(DLOUTSUBPayImpl.class.getName(), good.getImplClassName());
        // A successful submit records its submit time.
        assertNotNull(good.getSubmitSuccessTime());
        query(good);
        query(refused);
        assertStates(new PaymentInfo[]{good, refused}, PaymentState.SUCCESS, PaymentState.FAIL);
    }

    @Test
    void overseasRemittanceRefusesWhatTheBankWouldNot() {
        // Each of these makes pack throw before anything is sent: a missing payer country,
        // business type 4 with a payee abroad, or an empty invoice number.
        PaymentInfo noPayerCountry = remittance("1.00");
        noPayerCountry.setAccCountry(null);
        PaymentInfo sameNameAbroad = remittance("1.00");
        sameNameAbroad.setBusinessTypeCode("4");
        PaymentInfo tradeWithoutInvoice = remittance("1.00");
        tradeWithoutInvoice.setInvoiceNo("");
        for (PaymentInfo info : new PaymentInfo[]{noPayerCountry, sameNameAbroad, tradeWithoutInvoice}) {
            assertThrows(RuntimeException.class, () -> new DLOUTSUBPayImpl().pack(request(info)));
        }
        // Business type 4 is accepted once the payee country is CHN, and the packed message then
        // carries froFlag 2.
        PaymentInfo sameNameAtHome = remittance("1.00");
        sameNameAtHome.setBusinessTypeCode("4");
        sameNameAtHome.setIncomeCountry("CHN");
        assertTrue(new DLOUTSUBPayImpl().pack(request(sameNameAtHome)).contains("<froFlag>2</froFlag>"));
    }
}
