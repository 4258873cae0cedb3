// Stand-in for the EBG gateway host: how a route matched a setting.
package kd.ebg.aqap.business.payment.route;

public enum MatchTypeEnum {
    CONTAINS("contains");

    private final String desc;

    MatchTypeEnum(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
