// Stand-in for the EBG gateway host: a check on a setting's value.
package kd.ebg.aqap.common.framework.properties;

public interface PropertyChecker {
    boolean check(String value);
}
