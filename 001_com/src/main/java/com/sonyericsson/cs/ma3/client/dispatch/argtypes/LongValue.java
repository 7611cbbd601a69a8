/*
 * LongValue is a numeric argument element whose payload is a Long. Its static enabled flag is
 * shared with the other value classes and changes several of their checks. Matching resolves the
 * target and compares its resolved long, and falls back to asking a StringValue to compare itself
 * when no number can be resolved.
 */
package com.sonyericsson.cs.ma3.client.dispatch.argtypes;

import com.sonyericsson.cs.ma3.client.config.ParseException2;
import com.sonyericsson.cs.ma3.client.dispatch.Element2;
import com.sonyericsson.cs.ma3.client.dispatch2.ArgumentValue;

public class LongValue extends Element2 {
	/**
	 * This is mutable static state read by CompositeValue, StringValue and ReferenceValue, so a
	 * write affects every instance of those classes.
	 */
	public static boolean enabled = false;
	private static final String[] strings;

	public LongValue( final String prefix, final String value) {
		super( prefix, value, strings[ 0]);

		// Non-numeric text makes the Long constructor throw NumberFormatException.
		payload = new Long( value);
	}

	public LongValue( final long value) {
		super( strings[ 1], String.valueOf( value), strings[ 0]);

		payload = new Long( value);
	}

	public LongValue() {
		super( strings[ 1], String.valueOf( 0), strings[ 0]);

		payload = new Long( 0);
	}

	@Override
	public ArgumentValue resolveAlt() {
		return new ArgumentValue( this);
	}

	@Override
	public ArgumentValue resolve() {
		return new ArgumentValue( this);
	}

	public long getValue() {
		return ((Long) payload).longValue();
	}

	public long getNumber() {
		return getValue();
	}

	@Override
	public boolean matches( final Element2 element) {
		// The flag is read once, so the try block and the catch block see the same setting.
		final boolean flag = enabled;

		try {
			final Element2 tmp = resolveElement( element);

			// References never match a number while the flag is false.
			if( !flag && ( tmp instanceof ReferenceValue)) {
				return false;
			}

			// Long.equals compares values, so a payload of 5 matches any target whose resolved
			// long is 5.
			return payload.equals( new Long( tmp.resolve().getLong()));
		}
		catch( final ParseException2 pe) {
			// A string may still be able to compare itself with this number.
			if( element instanceof StringValue) {
				// Delegation reverses the direction: the StringValue compares its own text with
				// this number's resolved text.
				return flag || element.matches( this);
			}
		}

		return false;
	}

	@Override
	public String toString() {
		return String.valueOf( getNumber());
	}

	// Strings are stored XOR-masked with a five-value key.
	private static String decode( final String encoded) {
		final char[] chars = encoded.toCharArray();

		for( int i = 0; i < chars.length; i++) {
			final int mask;

			switch( i % 5) {
				case 0:
					mask = 97;
					break;
				case 1:
					mask = 46;
					break;
				case 2:
					mask = 30;
					break;
				case 3:
					mask = 124;
					break;
				default:
					mask = 102;
					break;
			}

			chars[ i] = (char) ( chars[ i] ^ mask);
		}

		return new String( chars).intern();
	}

	static {
		final String[] tmp__ = new String[ 2];

		tmp__[ 0] = decode( "");
		tmp__[ 1] = decode( "");

		strings = tmp__;
	}
}
