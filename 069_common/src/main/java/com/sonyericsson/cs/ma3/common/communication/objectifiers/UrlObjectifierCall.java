/*
 * Fetches a URL, optionally gunzips the body, and hands the stream to an objectifier, returning
 * the decoded object from call. HTTP connections are disconnected afterwards whether or not
 * decoding succeeded. The static flag is shared with XmlObjectifier, and a successful call flips
 * DataScriptRow.toggled when flag was set on entry.
 */
package com.sonyericsson.cs.ma3.common.communication.objectifiers;

import com.sonyericsson.cs.ma3.common.data.ng.Binarifiable;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Callable;
import java.util.zip.GZIPInputStream;

/**
 * Downloads URL and converts into object payload using Objectifier
 * @param <T> Type of Binarifiable to turn data into
 */
public class UrlObjectifierCall<T extends Binarifiable> implements Callable<T> {
	private final Objectifier objectifier;
	private final URL url;
	private final Class<T> type;
	private final Boolean gzipped;
	public static boolean flag;
	
	public UrlObjectifierCall(URL url, Objectifier objectifier, Class<T> type, Boolean gzipped) {
		this.url = url;
		this.objectifier = objectifier;
		this.type = type;
		this.gzipped = gzipped;
	}

	@Override
	public T call() throws Exception {
		// Snapshot taken before the download, so a change to flag during decoding does not affect
		// the toggle below.
		final boolean f = flag;
		URLConnection connection = null;
		T t;
		
		try {
			connection = openConnection();
			InputStream stream = openStream(connection);
			t = objectifier.objectify(stream, type);
			
		} finally {
			if (connection instanceof HttpURLConnection) {
				((HttpURLConnection) connection).disconnect();
			}
		}
		DataScriptRow.toggled = f ? !DataScriptRow.toggled : DataScriptRow.toggled;
		return t;
	}
	
	URLConnection openConnection() throws IOException {
		return url.openConnection();
	}
	
	InputStream openStream(URLConnection connection) throws IOException {
		InputStream is = connection.getInputStream();
		// Unboxed here, so gzipped must not be null.
		if (this.gzipped) {
			is = new GZIPInputStream(is);
		}
		return is;
	}

	@Override
	public String toString() {
		return url.toString();
	}
}
