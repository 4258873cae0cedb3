// Stand-in for the EBG gateway host: builds a login parameter's description.
package kd.ebg.egf.common.framework.conf;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class BankLoginConfigUtil {
    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge desc, MultiLangEnumBridge demo,
                                                       String defaultValue, boolean required, boolean secret) {
        return new BankLoginConfig(key, desc, demo, defaultValue, required, secret);
    }
}
