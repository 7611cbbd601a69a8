/*
 * NullValue marks an absent argument. StringValue creates a fresh instance of it whenever its
 * content was null. The payload holds the content string, but toString ignores it.
 */
package com.sonyericsson.cs.ma3.client.dispatch.argtypes;

import com.sonyericsson.cs.ma3.client.dispatch.Element2;
import com.sonyericsson.cs.ma3.client.dispatch2.ArgumentValue;

public class NullValue extends Element2 {
	private static final String[] strings;

	public NullValue( final String prefix, final String content) {
		super( prefix, content, strings[ 0]);

		// Every constructor stores a String, which is what makes the cast in getKey hold.
		payload = new String( content);
	}

	public NullValue( final String content) {
		super( strings[ 2], content, strings[ 0]);

		payload = new String( content);
	}

	public NullValue() {
		super( strings[ 2], strings[ 1], strings[ 0]);

		payload = new String( strings[ 1]);
	}

	public String getKey() {
		return (String) payload;
	}

	/**
	 * Returns the same key as getKey.
	 */
	public String getLabel3() {
		return getKey();
	}

	@Override
	public ArgumentValue resolveAlt() {
		return new ArgumentValue( this);
	}

	@Override
	public ArgumentValue resolve() {
		return new ArgumentValue( this);
	}

	@Override
	public String toString() {
		// Every instance prints the same text whatever its content, and StringValue.toString
		// relies on this when it shows a null string.
		return strings[ 1];
	}

	// Strings are stored XOR-masked with a five-value key.
	private static String decode( final String encoded) {
		final char[] chars = encoded.toCharArray();

		for( int i = 0; i < chars.length; i++) {
			final int mask;

			switch( i % 5) {
				case 0:
					mask = 80;
					break;
				case 1:
					mask = 28;
					break;
				case 2:
					mask = 14;
					break;
				case 3:
					mask = 120;
					break;
				default:
					mask = 122;
					break;
			}

			chars[ i] = (char) ( chars[ i] ^ mask);
		}

		return new String( chars).intern();
	}

	static {
		final String[] tmp__ = new String[ 3];

		tmp__[ 0] = decode( "");
		tmp__[ 1] = decode( "");
		tmp__[ 2] = decode( "");

		strings = tmp__;
	}
}
