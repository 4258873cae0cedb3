/*
 * Checks the static readers of BankBusinessConfig against the shared PropertyConfigItem store. It
 * reads them first with only the defaults that registration loads, then after settings are
 * overridden by key, or by key and account. Each test starts from a cleared store and registers
 * the config items again, so values set by one test never reach the next.
 */
package kd.ebg.aqap.banks.citic.dc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BankBusinessConfigTest {

    @BeforeEach
    void loadSettings() {
        // Clearing must come before registration. getAllPropertyConfigItems is called only for
        // what it leaves in the store, since its result is discarded.
        PropertyConfigItem.clearValues();
        new BankBusinessConfig().getAllPropertyConfigItems();
    }

    @Test
    void readersFollowTheSettingsAndTheirDefaults() {
        assertTrue(BankBusinessConfig.isAllTransfer());
        assertTrue(BankBusinessConfig.isAddKDFlagToPay());
        assertFalse(BankBusinessConfig.isIndividualSinglePay());
        assertFalse(BankBusinessConfig.isSalaryPayToOther());
        // isAllocationToPayment returns the setting as text, so it is compared with the string
        // "false" rather than asserted as a boolean.
        assertEquals("false", BankBusinessConfig.isAllocationToPayment());
        assertFalse(BankBusinessConfig.isQueryDepositBal("6001"));

        // The upper-case "FALSE" is expected to switch isAllTransfer off. The salary key takes a
        // route code, DLUPRSUB, which makes isSalaryPayToUnionPay true and isSalaryPayToOther
        // false.
        PropertyConfigItem.setValue("citicb_dc_isAlltransfer", "FALSE");
        PropertyConfigItem.setValue("citicb_dc_isSalaryPayToOhter", "DLUPRSUB");
        PropertyConfigItem.setValue("citicb_dc_isLinkpayToCompany", "true");
        // queryDepositBalance is set per account: only 6001 is switched on, so 6002 keeps the
        // default false.
        PropertyConfigItem.setValue("queryDepositBalance", "6001", "true");
        assertFalse(BankBusinessConfig.isAllTransfer());
        assertTrue(BankBusinessConfig.isSalaryPayToUnionPay());
        assertFalse(BankBusinessConfig.isSalaryPayToOther());
        assertTrue(BankBusinessConfig.islinkpayToCompanyPay());
        assertTrue(BankBusinessConfig.isQueryDepositBal("6001"));
        assertFalse(BankBusinessConfig.isQueryDepositBal("6002"));
    }

    @Test
    void companyAccountsMatchByTheirEndingOneALine() {
        assertFalse(BankBusinessConfig.isMatchCompanyAcc("7111010182600000001"));
        // The setting holds one entry per line, and an account matches when it ends with an entry.
        // 0000001 therefore matches the number ending in it. The blank line matches nothing, or
        // 7111010182600000002 would match too. 00000010 fails because it ends with no entry.
        PropertyConfigItem.setValue("citicb_dc_isInnerCompanyAcc", "0000001\n\n7111010182600000009");
        assertTrue(BankBusinessConfig.isMatchCompanyAcc("7111010182600000001"));
        assertTrue(BankBusinessConfig.isMatchCompanyAcc("7111010182600000009"));
        assertFalse(BankBusinessConfig.isMatchCompanyAcc("7111010182600000002"));
        assertFalse(BankBusinessConfig.isMatchCompanyAcc("00000010"));
    }
}
