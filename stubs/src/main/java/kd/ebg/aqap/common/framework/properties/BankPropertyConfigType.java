// Stand-in for the EBG gateway host: the groups a setting is shown in.
package kd.ebg.aqap.common.framework.properties;

public enum BankPropertyConfigType {
    PAY_BIZ_PARAM, PAY_FOR_SALARY_PARAM, ALLOCATION_PAY_PARAM;

    public String getName() {
        return name();
    }
}
