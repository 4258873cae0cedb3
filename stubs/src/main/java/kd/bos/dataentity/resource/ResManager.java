// Stand-in for the EBG gateway host: multi-language strings, here the text as written.
package kd.bos.dataentity.resource;

public class ResManager {
    public static String loadKDString(String text, String key, String bundle, Object... args) {
        return text;
    }
}
