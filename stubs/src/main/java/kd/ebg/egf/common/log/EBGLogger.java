// Stand-in for the EBG gateway host: the log; errors go to standard error.
package kd.ebg.egf.common.log;

import java.util.Arrays;

public class EBGLogger {
    private static final EBGLogger INSTANCE = new EBGLogger();

    public static EBGLogger getInstance() {
        return INSTANCE;
    }

    public EBGLogger getLogger(Class<?> type) {
        return this;
    }

    public void info(String message, Object... args) {
    }

    public void error(String message, Object... args) {
        System.err.println(message + " " + Arrays.toString(args));
    }
}
