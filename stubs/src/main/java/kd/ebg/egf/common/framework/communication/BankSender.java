// Stand-in for the EBG gateway host: sends a message to the bank's front-end machine over HTTP.
package kd.ebg.egf.common.framework.communication;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;

public class BankSender {
    public static String send(String message) {
        String charset = RequestContextUtils.getCharset();
        try {
            URL url = new URL("http://" + RequestContextUtils.getIp() + ":" + RequestContextUtils.getPort() + "/");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=" + charset);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(message.getBytes(charset));
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), charset);
            }
        } catch (IOException e) {
            throw EBExceiptionUtil.serviceException("communication with the bank failed: " + e.getMessage(), e);
        }
    }
}
