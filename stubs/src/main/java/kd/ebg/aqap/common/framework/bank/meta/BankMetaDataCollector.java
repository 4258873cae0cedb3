// Stand-in for the EBG gateway host: what a bank plugin tells the gateway about itself.
package kd.ebg.aqap.common.framework.bank.meta;

import java.util.Map;

import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;

public interface BankMetaDataCollector {
    BankPropertyConfig getPropertyConfig();

    Map<String, Map<String, String>> getDetailNoRule();

    Map<String, String> getDetailUniqueRule();
}
