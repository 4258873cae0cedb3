/*
 * Reports whether the special account type configured for this account number equals fixed,
 * ignoring case.
 */
package kd.ebg.aqap.banks.citic.dc.services;

import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;

/**
 * 定期户判断
 */
public class FixedHelper {
    public static boolean isFixedAcnt(String accNo) {
        return "fixed".equalsIgnoreCase(PropertyConfigItem.getItem(BankPropertyConfig.SPECIAL_ACC_NO_TYPE).getCurrentValueWithObjectID(accNo));
    }
}
