// Stand-in for the EBG gateway host: what a route decided beside the classes.
package kd.ebg.aqap.business.payment.atomic;

import lombok.Data;

@Data
public class BusiImplInfo {
    private String packageKey;
}
