// Stand-in for the EBG gateway host: value types of a detail's unique key.
package kd.ebg.aqap.common.constant;

public enum DetailUniqueTypeEnum {
    STRING("string");

    private final String type;

    DetailUniqueTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
