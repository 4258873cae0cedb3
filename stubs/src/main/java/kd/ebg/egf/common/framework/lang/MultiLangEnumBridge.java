// Stand-in for the EBG gateway host: a multi-language text with its resource key.
package kd.ebg.egf.common.framework.lang;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class MultiLangEnumBridge {
    private final String description;
    private final String resourceID;
    private final String systemType;
}
