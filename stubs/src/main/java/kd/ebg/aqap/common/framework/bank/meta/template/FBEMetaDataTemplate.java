// Stand-in for the EBG gateway host: keeps what a bank plugin's metadata sets.
package kd.ebg.aqap.common.framework.bank.meta.template;

import java.util.List;

import kd.ebg.aqap.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public abstract class FBEMetaDataTemplate implements BankMetaDataCollector {
    private String exchangeProtocol;
    private int timeOut;
    private String charSet;
    private boolean concurrentCountReadonly;
    private String bankName;
    private String bankVersionID;
    private String bankShortName;
    private String bankVersionName;
    private String description;
    private List<String> keyNames;
    private MultiLangEnumBridge ipDesc;
    private MultiLangEnumBridge portName;
    private MultiLangEnumBridge portDesc;

    public FrontProxyBuilder builder() {
        return new FrontProxyBuilder();
    }

    public class FrontProxyBuilder {
        public FrontProxyBuilder ipDesc(MultiLangEnumBridge desc) {
            setIpDesc(desc);
            return this;
        }

        public FrontProxyBuilder portName(MultiLangEnumBridge name) {
            setPortName(name);
            return this;
        }

        public FrontProxyBuilder portDesc(MultiLangEnumBridge desc) {
            setPortDesc(desc);
            return this;
        }

        public void build() {
        }
    }
}
