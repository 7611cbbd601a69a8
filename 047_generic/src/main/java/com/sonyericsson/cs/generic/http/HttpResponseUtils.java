package com.sonyericsson.cs.generic.http;

import com.sonyericsson.cs.generic.stream.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

/**
 * Helpers for HTTP responses.
 */
public final class HttpResponseUtils {

    private HttpResponseUtils() {
    }

    /**
     * Reads the body that a server sent with an error status.
     *
     * @param connection the connection that got the error status
     * @return the body as text, empty if there is none or it can not be read
     */
    public static String readErrorResponse(HttpURLConnection connection) {
        InputStream errorStream = connection.getErrorStream();
        if (errorStream == null) {
            return "";
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[1024];
            int read;
            while ((read = errorStream.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // what was read so far is returned
        } finally {
            StreamUtils.closeInputStream(errorStream);
        }
        return new String(body.toByteArray(), StandardCharsets.UTF_8);
    }
}
