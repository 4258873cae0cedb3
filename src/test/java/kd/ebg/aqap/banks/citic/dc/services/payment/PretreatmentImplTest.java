/*
 * Checks which payment implementation class PretreatmentImpl.appendData writes onto a PaymentInfo,
 * and for the default and allocation cases also which query class it writes. Each case builds a
 * payment through the inherited payment helper. It then sets the purpose text, the
 * individual-payee flag and the same-bank flag, runs appendData and reads back the chosen class
 * name. Between assertions the routing settings are changed through PropertyConfigItem.
 */
package kd.ebg.aqap.banks.citic.dc.services.payment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import kd.ebg.aqap.banks.citic.dc.FrontEndTestSupport;
import kd.ebg.aqap.banks.citic.dc.services.payment.allocation.AllocationPayImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.allocation.AllocationQueryPayImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.company.CompanyImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.income.IncomePayImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.individual.IndividualPaymentImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.individual.SinglePaymentImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.innerpay.InnerPayImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.intelligentpay.IntelligentPayImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.intelligentpay.IntelligentQueryPayImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.oversea.DLOUTSUBPayImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.salary.SalaryImpl;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.aqap.common.model.PaymentInfo;

import org.junit.jupiter.api.Test;

class PretreatmentImplTest extends FrontEndTestSupport {

    /**
     * Returns only the implementation class name, not the query class. The boolean individual flag
     * is passed to setToIndividual as the text "true" or "false".
     */
    private static String route(String subBizType, String useCn, boolean individual, boolean sameBank) {
        PaymentInfo info = payment(subBizType, PAYEE, "乙公司", "1.00");
        info.setUseCn(useCn);
        info.setToIndividual(String.valueOf(individual));
        info.setSameBank(sameBank);
        new PretreatmentImpl().appendData(info);
        return info.getImplClassName();
    }

    @Test
    void aPaymentTakesTheIntelligentPaymentByDefault() {
        // No purpose text or flags are set beyond what the payment helper gives, so a plain pay is
        // expected to reach IntelligentPayImpl and its matching query class.
        PaymentInfo info = payment("pay", PAYEE, "乙公司", "1.00");
        new PretreatmentImpl().appendData(info);
        assertEquals(IntelligentPayImpl.class.getName(), info.getImplClassName());
        assertEquals(IntelligentQueryPayImpl.class.getName(), info.getQueryImplClassName());
    }

    @Test
    void routesEachKindOfPaymentUnderEachSetting() {
        // No setting has been changed yet, so the sub-business type or the purpose text alone is
        // expected to pick the class. Linkpay is expected to get no class, and refund is expected
        // to throw.
        assertEquals(IncomePayImpl.class.getName(), route("income", "", false, true));
        assertEquals(SalaryImpl.class.getName(), route("pay_for_salary", "", false, true));
        assertEquals(SalaryImpl.class.getName(), route("pay", "代发工资", false, true));
        assertEquals(AllocationPayImpl.class.getName(), route("pay", "下拨", false, true));
        assertEquals(DLOUTSUBPayImpl.class.getName(), route("pay_for_overseapay", "", false, false));
        assertNull(route("pay_for_linkpay", "", false, false));
        assertThrows(RuntimeException.class, () -> route("refund", "", false, true));

        PaymentInfo allocation = payment("pay_for_capital_allocation", PAYEE, "乙公司", "1.00");
        new PretreatmentImpl().appendData(allocation);
        assertEquals(AllocationPayImpl.class.getName(), allocation.getImplClassName());
        assertEquals(AllocationQueryPayImpl.class.getName(), allocation.getQueryImplClassName());
        // Settings written from here on are not reset inside this method. Every later assertion
        // therefore runs with all earlier values still in force, and reordering these blocks
        // changes what is being tested.
        PropertyConfigItem.setValue("citicb_dc_allocationtopayment", "true");
        assertEquals(CompanyImpl.class.getName(), route("pay_for_capital_allocation", "", false, true));
        PropertyConfigItem.setValue("citicb_dc_allocationtopayment", "allTransfer");
        assertEquals(IntelligentPayImpl.class.getName(), route("pay_for_capital_allocation", "", false, true));

        // Salary routing: the value "true" is expected to send salary payments to
        // IndividualPaymentImpl, and DLUPRSUB to the newimpl SalaryImpl. That class shares its
        // simple name with the imported SalaryImpl, so it is written fully qualified.
        PropertyConfigItem.setValue("citicb_dc_isSalaryPayToOhter", "true");
        assertEquals(IndividualPaymentImpl.class.getName(), route("pay_for_salary", "", false, true));
        PropertyConfigItem.setValue("citicb_dc_isSalaryPayToOhter", "DLUPRSUB");
        assertEquals(kd.ebg.aqap.banks.citic.dc.services.payment.salary.newimpl.SalaryImpl.class.getName(), route("pay_for_salary", "", false, true));

        PropertyConfigItem.setValue("citicb_dc_isLinkpayToCompany", "true");
        assertEquals(CompanyImpl.class.getName(), route("pay_for_linkpay", "", false, false));

        // With isAlltransfer false, a plain pay is routed by the flags. An individual payee at
        // another bank is expected at CompanyImpl, an individual at the same bank at
        // IndividualPaymentImpl, and a company at the same bank at CompanyImpl.
        PropertyConfigItem.setValue("citicb_dc_isAlltransfer", "false");
        assertEquals(CompanyImpl.class.getName(), route("pay", "", true, false));
        assertEquals(IndividualPaymentImpl.class.getName(), route("pay", "", true, true));
        assertEquals(CompanyImpl.class.getName(), route("pay", "", false, true));
        // Naming the PAYEE account used in every payment here as an inner company account moves a
        // same-bank company payment to InnerPayImpl. A cross-bank payment stays with CompanyImpl.
        PropertyConfigItem.setValue("citicb_dc_isInnerCompanyAcc", PAYEE);
        assertEquals(InnerPayImpl.class.getName(), route("pay", "", false, true));
        assertEquals(CompanyImpl.class.getName(), route("pay", "", false, false));
        // With individual single pay switched on, a same-bank payment to an individual is expected
        // at SinglePaymentImpl instead of the IndividualPaymentImpl expected before.
        PropertyConfigItem.setValue("citicb_dc_isIndividualSinglePay", "true");
        assertEquals(SinglePaymentImpl.class.getName(), route("pay", "", true, true));
    }
}
