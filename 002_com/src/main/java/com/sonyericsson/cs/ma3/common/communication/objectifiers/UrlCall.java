package com.sonyericsson.cs.ma3.common.communication.objectifiers;

import com.sonyericsson.cs.ma3.common.data.ng.Binarifiable;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Callable;
import java.util.zip.GZIPInputStream;

public class UrlCall<T extends Binarifiable> implements Callable<T> {

    private final URL aUrl;
    private final Objectifier aObjectifier;
    private final Class<T> aClass;
    private final Boolean aIsResourceZipped;

    /**
     * Create an instance for fetching the content pointed to by the specified URL.
     * @param  aUrl             The URL to access.
     * @param  aObjectifier     The objectifier to use for interpreting the data fetched.
     * @param  aClass           The object class expected in the file.
     * @param  aIsResourceZipped Indicate whether the downloaded file is zipped or no.
     */
    public UrlCall(final URL aUrl, Objectifier aObjectifier, Class<T> aClass, final Boolean aIsResourceZipped) {
        this.aUrl = aUrl;
        this.aObjectifier = aObjectifier;
        this.aClass = aClass;
        this.aIsResourceZipped = aIsResourceZipped;
    }

    @Override
    public T call() throws Exception {
        URLConnection lConnection = null;

        try {
        lConnection = openConnection();
        InputStream lInputStream = getInputStream(lConnection);
        return aObjectifier.objectify(lInputStream, aClass);

        } finally {
            if (lConnection instanceof HttpURLConnection) {
                ((HttpURLConnection) lConnection).disconnect();
            }
        }
    }

    URLConnection openConnection() throws IOException {
        return aUrl.openConnection();
    }

    InputStream getInputStream(URLConnection aConnection) throws IOException {
        InputStream lInputStream = aConnection.getInputStream();
        if (aIsResourceZipped) {
            lInputStream = new GZIPInputStream(lInputStream);
        }
        return lInputStream;
    }

    @Override
    public String toString() {
        return aUrl.toString();
    }
}
