// Stand-in for the EBG gateway host: input types of a setting.
package kd.ebg.egf.common.constant;

public enum ConfigInputType {
    TEXTAREA
}
