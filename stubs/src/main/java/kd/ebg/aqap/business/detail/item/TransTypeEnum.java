// Stand-in for the EBG gateway host: kinds of transaction.
package kd.ebg.aqap.business.detail.item;

public enum TransTypeEnum {
    REFUND("refund");

    private final String name;

    TransTypeEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
