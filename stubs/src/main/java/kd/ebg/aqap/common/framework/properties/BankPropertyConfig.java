// Stand-in for the EBG gateway host: a bank plugin's settings and the gateway's shared choices.
package kd.ebg.aqap.common.framework.properties;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.utils.string.StringUtils;

public abstract class BankPropertyConfig {
    public static final String SPECIAL_ACC_NO_TYPE = "specialAccNoType";

    protected static final List<MultiLangEnumBridge> mlFalseTrueCN = Lists.newArrayList(
            new MultiLangEnumBridge("否", "BankPropertyConfig_0", "ebg-aqap-common"),
            new MultiLangEnumBridge("是", "BankPropertyConfig_1", "ebg-aqap-common"));
    protected static final List<MultiLangEnumBridge> mlTrueFalseCN = Lists.reverse(mlFalseTrueCN);
    protected static final List<String> falseTrueEN = Lists.newArrayList("false", "true");
    protected static final List<String> trueFalseEN = Lists.newArrayList("true", "false");
    protected static final List<String> defaultTrue = Lists.newArrayList("true");
    protected static final List<String> defaultFalse = Lists.newArrayList("false");
    protected static final PropertyChecker notNull = StringUtils::isNotEmpty;

    public abstract String getBankVersionID();

    public abstract List<PropertyConfigItem> getAllPropertyConfigItems();

    public List<LinkPayConfig> getLinkPayConfigs() {
        return new ArrayList<>();
    }

    protected List<PropertyConfigItem> getBankAddtionalPropertyConfigItems(boolean... choices) {
        return new ArrayList<>();
    }

    protected void specialAccNoTypeMl(List<PropertyConfigItem> items, List<MultiLangEnumBridge> names, List<String> values) {
        items.add(PropertyConfigItem.builder()
                .key(SPECIAL_ACC_NO_TYPE)
                .mlSourceNames(names)
                .sourceValues(values)
                .defaultValues(Lists.newArrayList("normal"))
                .isAccNo(true)
                .build());
    }
}
