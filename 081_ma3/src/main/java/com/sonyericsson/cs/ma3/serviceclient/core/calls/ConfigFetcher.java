package com.sonyericsson.cs.ma3.serviceclient.core.calls;

import com.sonyericsson.cs.ma3.common.communication.objectifiers.Objectifier;
import com.sonyericsson.cs.ma3.common.data.ng.Binarifiable;
import com.sonyericsson.cs.network.ConnectionFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Callable;
import java.util.zip.GZIPInputStream;

/**
 * Fetcher capable of retrieving and parsing configs, e.g. from a remote server. Connections check the last modified date,
 * optionally raising an exception when no new data can be obtained. The fetch result of this fetcher contains the last
 * modified date of the fetched data, according to the server, and optionally the fetched data as an object. If no new data
 * could be obtained, the result contains null for the data value.
 *
 * @param <T>
 *            the class of object to be fetched
 */
public class ConfigFetcher<T extends Binarifiable> implements Callable<FetchResult<T>> {

    private static final int[] KEY = {81, 19, 56, 36, 66};

    private static final String notModifiedMessage = decode("");

    private final URL url;
    private final Objectifier objectifier;
    private final Class<T> type;
    private final boolean gzipped;
    private final long ifModifiedSince;
    private final boolean throwIfNotModified;

    public ConfigFetcher(URL url, Objectifier objectifier, Class<T> type, boolean gzipped, long ifModifiedSince,
                         boolean throwIfNotModified) {
        this.url = url;
        this.objectifier = objectifier;
        this.type = type;
        this.gzipped = gzipped;
        this.ifModifiedSince = ifModifiedSince;
        this.throwIfNotModified = throwIfNotModified;
    }

    // XOR-decodes an obfuscated string.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int position = 0; position < chars.length; position++) {
            chars[position] = (char) (chars[position] ^ KEY[position % KEY.length]);
        }
        return new String(chars).intern();
    }

    @Override
    public FetchResult<T> call() throws Exception {
        URLConnection urlConnection = null;
        try {
            urlConnection = openConnection();
            long lastModified = fetchLastModified(urlConnection);
            if (lastModified <= ifModifiedSince) {
                if (throwIfNotModified) {
                    throw new RuntimeException(notModifiedMessage);
                } else {
                    return new FetchResult<T>(null, lastModified);
                }
            }
            InputStream inputStream = openStream(urlConnection);
            return new FetchResult<T>(objectifier.objectify(inputStream, type), lastModified);
        } finally {
            if (urlConnection instanceof HttpURLConnection) {
                ((HttpURLConnection) urlConnection).disconnect();
            }
        }
    }

    long fetchLastModified(URLConnection connection) throws Exception {
        connection.setIfModifiedSince(ifModifiedSince);
        connection.connect();
        long lastModified = connection.getLastModified();
        return lastModified;
    }

    URLConnection openConnection() throws IOException {
        return ConnectionFactory.getInstance().openConnection(url);
    }

    InputStream openStream(URLConnection connection) throws IOException {
        InputStream inputStream = connection.getInputStream();
        if (gzipped) {
            inputStream = new GZIPInputStream(inputStream);
        }
        return inputStream;
    }

    @Override
    public String toString() {
        return url.toString();
    }
}
