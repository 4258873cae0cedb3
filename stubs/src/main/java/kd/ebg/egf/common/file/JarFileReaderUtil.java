// Stand-in for the EBG gateway host: reads a resource of the plugin's jar.
package kd.ebg.egf.common.file;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class JarFileReaderUtil {
    public static String read(String name) throws IOException {
        try (InputStream in = JarFileReaderUtil.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) {
                throw new FileNotFoundException(name);
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
