/*
 * Builds a URL string by appending encoded key-value parameters to a base string. The first
 * parameter uses one separator rule and later ones use another, and a counter tracks which case
 * applies. Values are URL-encoded with a charset name built at class load, while keys are appended
 * as given. toUrl parses the accumulated string.
 */
package com.sonyericsson.cs.generic.url;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class UrlBuilder {

	private String url;
	/**
	 * Number of parameters appended so far; it picks the separator for the next one.
	 */
	private int count;
private static final String[] message;
// Decodes the obfuscated message table.
static {
	// Builds two strings by XORing each character with a key chosen by position modulo 5; index 1
	// is the encoding name and index 0 is the error message.
	String[] target = new String[2];
	int tag = 0;
	String source = "";
	while (true) {
		char[] data = source.toCharArray();
		int cramb = data.length;
		int pos = 0;
		while (pos < cramb) {
			int key;
			int note = pos % 5;
			switch (note)
			{
			case 0: key = 8; break;
			case 1: key = 74; break;
			case 2: key = 20; break;
			case 3: key = 50; break;
			default: key = 89; break;
			}
			
			char rotated = data[pos];
			int flipped = rotated ^ key;
			data[pos] = (char)flipped;
			pos = pos + 1;
		}
		String string = new String(data);
		target[tag] = string.intern();
		if (tag == 1) {
			break;
		}
		tag = 1;
		source = "";
	}
	message = target;
}

	public UrlBuilder(String url) {
		super();
		this.url = url;
		this.count = 0;
	}

	public URL toUrl() throws MalformedURLException {
		return new URL(url);
	}


	public void addParam(String key, String value) {
		// A null value adds nothing and does not advance count.
		if(value == null) {
			return;
		}
		if(count == 0) {
			// For the first parameter the separator is added only when the base does not already
			// end with it.
			if(url.endsWith("")) {
				
			} else {
				url += "";
			}
		} else {
			url += "";
		}
		url += key;
		url += "";
		try {
			// URLEncoder throws UnsupportedEncodingException when the charset name is not
			// supported, which is rethrown unchecked.
			url += URLEncoder.encode(value, message[1]);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(message[0] , e);
		}
		count = count + 1;
	}


	@Override
	public String toString() {
		return url;
	}
	
}
