// Stand-in for the EBG gateway host: the running request's context (bank, front-end address, login, charset).
package kd.ebg.egf.common.context;

import java.util.Map;

import kd.ebg.aqap.common.framework.bank.meta.template.FBEMetaDataTemplate;

public class RequestContextUtils {
    private static FBEMetaDataTemplate bank;
    private static String ip;
    private static int port;
    private static Map<String, String> bankParameters = Map.of();

    public static void setRequestContext(FBEMetaDataTemplate metaData, String frontIp, int frontPort, String username) {
        bank = metaData;
        ip = frontIp;
        port = frontPort;
        bankParameters = Map.of("username", username);
    }

    public static String getBankParameterValue(String key) {
        return bankParameters.get(key);
    }

    public static String getCharset() {
        return bank.getCharSet();
    }

    public static FBEMetaDataTemplate getBank() {
        return bank;
    }

    public static String getIp() {
        return ip;
    }

    public static int getPort() {
        return port;
    }
}
