// Stand-in for the EBG gateway host: a login parameter's description.
package kd.ebg.egf.common.model.bank.login;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class BankLoginConfig {
    private final String key;
    private final MultiLangEnumBridge desc;
    private final MultiLangEnumBridge demo;
    private final String defaultValue;
    private final boolean required;
    private final boolean secret;
}
