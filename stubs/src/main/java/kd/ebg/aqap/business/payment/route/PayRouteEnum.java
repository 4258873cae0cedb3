// Stand-in for the EBG gateway host: the steps of a payment route.
package kd.ebg.aqap.business.payment.route;

public enum PayRouteEnum {
    IMPL("impl"), BANK_PAY_CODE("bank pay code"), QUERY_IMPL("query impl"), BANK_QUERY_PAY_CODE("bank query pay code");

    private final String desc;

    PayRouteEnum(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
