// Stand-in for the EBG gateway host: one rule of a payment check and its message.
package kd.ebg.aqap.common.model;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class Rule {
    private final boolean flag;
    private final String message;
}
