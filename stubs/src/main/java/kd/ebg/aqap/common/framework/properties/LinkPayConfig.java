// Stand-in for the EBG gateway host: the kinds of link pay a bank supports.
package kd.ebg.aqap.common.framework.properties;

public enum LinkPayConfig {
    ALLOCATION_AND_PAY
}
