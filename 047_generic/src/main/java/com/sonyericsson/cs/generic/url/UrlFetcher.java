/*
 * Downloads a URL's content as text with a read timeout, decoding the body as UTF-8 into a String.
 * The connection is opened and connected, its stream is read in 1024-character chunks, and the
 * stream is closed in a finally block.
 */
package com.sonyericsson.cs.generic.url;

import com.velnenor.cs.generic.charset.StandardCharset;
import com.sonyericsson.cs.generic.stream.StreamUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLConnection;

public class UrlFetcher {

	private final int timeoutMillis;
	
	public UrlFetcher(int timeoutMillis) {
		super();
		this.timeoutMillis = timeoutMillis;
	}

	public String fetch(URL url) throws IOException {
		
		URLConnection urlConnection = url.openConnection();
		// Only the read timeout is set here, so connect uses the connection's default connect
		// timeout.
		urlConnection.setReadTimeout(timeoutMillis);
		
		urlConnection.connect();
		
		
		BufferedInputStream bis = null;
		try {
			bis = new BufferedInputStream(urlConnection.getInputStream());
			// The body is decoded as UTF-8 whatever charset the server declares.
			InputStreamReader isr = new InputStreamReader(bis, StandardCharset.UTF_8_CHARSET);
			StringWriter sw = new StringWriter();
			char[] buf = new char[1024];
			int len;
			while ((len = isr.read(buf)) != -1) {
			    sw.write(buf, 0, len);
			}
			return sw.toString();
		} finally {
			StreamUtils.closeInputStream(bis);
		}
	}
}
