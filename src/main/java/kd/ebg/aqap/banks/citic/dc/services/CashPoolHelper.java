/*
 * Reports whether the special account type configured for this account number equals cash_pool,
 * ignoring case.
 */
package kd.ebg.aqap.banks.citic.dc.services;

import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;

/**
 * 实体现金池账户判断
 */
public class CashPoolHelper {
    public static boolean isCashPoolAcnt(String accNo) {
        return "cash_pool".equalsIgnoreCase(PropertyConfigItem.getItem(BankPropertyConfig.SPECIAL_ACC_NO_TYPE).getCurrentValueWithObjectID(accNo));
    }
}
