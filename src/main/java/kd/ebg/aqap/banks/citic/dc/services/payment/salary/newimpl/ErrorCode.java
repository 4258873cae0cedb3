/*
 * Holds a lazily created, shared map from error codes to texts, loaded once from the JSON resource
 * DLUPRDET_ERROR_CODE.txt through JarFileReaderUtil. A code counts as a payment failure only when
 * it is a key in that map.
 */
package kd.ebg.aqap.banks.citic.dc.services.payment.salary.newimpl;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import kd.ebg.egf.common.file.JarFileReaderUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

public class ErrorCode {

    private static ErrorCode instance = null;
    private static final String ERROR_CODE_FILE = "DLUPRDET_ERROR_CODE.txt";
    private Map<String, String> errorCodeMap = new HashMap<String, String>(1);

    /**
     * synchronized so that concurrent first calls through this method create only one instance.
     */
    public static synchronized ErrorCode getInstance() {
        if (instance == null) {
            instance = new ErrorCode();
        }
        return instance;
    }

    public ErrorCode() {
        init();
    }

    public boolean isPayFail(String errorCode) {
        return errorCodeMap != null && errorCodeMap.containsKey(errorCode);
    }

    public String getErrorCode(String errorCode) {
        if (isPayFail(errorCode)) {
            return errorCodeMap.get(errorCode);
        }
        // An unknown code gives an empty string, not null.
        return "";
    }

    private void init() {
        String str = "";
        try {
            str = JarFileReaderUtil.read(ERROR_CODE_FILE);
            // Empty file content leaves the map empty, so every code is then reported as not
            // failed.
            if (StringUtils.isNotEmpty(str))
                errorCodeMap.putAll((Map) JSON.parseObject(str, errorCodeMap.getClass()));
        } catch (IOException e) {
        }
    }
}
