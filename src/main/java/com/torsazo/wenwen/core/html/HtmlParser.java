/*
 * Downloads a page over HttpURLConnection with 10-second connect and read timeouts and an optional
 * User-Agent, and rejects any non-2xx reply. It then decodes the body with the charset named in
 * Content-Type, or with UTF-8 when none is given. The finally block always disconnects, also when
 * an IOException leaves process.
 */
package com.torsazo.wenwen.core.html;

import com.torsazo.wenwen.core.entity.be.AnswerItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the page of an answer item (its link_url) as the web view would, with the web view's
 * user agent, and gives its HTML.
 */
public class HtmlParser {

    private static final int TIMEOUT_MS = 10000;

    public String process(AnswerItem answerItem, String userAgent) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(answerItem.link_url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            // Integer division keeps only the hundreds digit, so 200 to 299 pass, while 304 or 404
            // throw with the status code and url in the message.
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode() + " " + answerItem.link_url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            String charset = charsetOf(connection.getContentType());
            // An unknown charset name makes toString throw UnsupportedEncodingException, an
            // IOException, which goes on to the caller.
            return out.toString(charset);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Splits Content-Type on ';' and takes the first part that starts with charset= in any case,
     * with quotes stripped: text/html; Charset="GBK" gives GBK.
     */
    private static String charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    return part.substring("charset=".length()).replace("\"", "");
                }
            }
        }
        // Also reached when the header is missing or names no charset.
        return "UTF-8";
    }
}
