package com.sonyericsson.cs.network.detection;

import com.sonyericsson.cs.network.ConnectionFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

/**
 * Tells whether an address answers as expected with the proxies the system finds on its own: the address is
 * fetched through the installed proxy selector and its answer matched against the expected pattern.
 */
public class ProxyDetector {

    /**
     * @param url the address to fetch
     * @param timeoutMillis the connect and read timeout
     * @param expected the pattern the answer must contain
     * @return whether the answer came in time and contains the pattern
     */
    public boolean detect(final URL url, final int timeoutMillis, final Pattern expected) {
        try {
            final URLConnection connection = ConnectionFactory.getInstance().openConnection(url);
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            final ByteArrayOutputStream answer = new ByteArrayOutputStream();
            final InputStream input = connection.getInputStream();
            try {
                final byte[] buffer = new byte[4096];
                for (int count = input.read(buffer); count != -1; count = input.read(buffer)) {
                    answer.write(buffer, 0, count);
                }
            } finally {
                input.close();
            }
            return expected.matcher(new String(answer.toByteArray(), StandardCharsets.ISO_8859_1)).find();
        } catch (final IOException e) {
            return false;
        }
    }
}
