/*
 * StringValue is a text argument element. Null content is stored as the NullValue class object
 * instead of a string. For that marker, resolve and resolveAlt return a fresh NullValue, and for
 * real text they return this element. Matching compares the payload with the target's resolved
 * text.
 */
package com.sonyericsson.cs.ma3.client.dispatch.argtypes;

import com.sonyericsson.cs.ma3.client.config.ParseException2;
import com.sonyericsson.cs.ma3.client.dispatch.Element2;
import com.sonyericsson.cs.ma3.client.dispatch2.ArgumentValue;

public class StringValue extends Element2 {
	private static final String[] strings;

	public StringValue( final String prefix, final String content) {
		super( prefix, content, strings[ 0]);

		// Null content becomes the marker only while LongValue.enabled is false; otherwise it
		// reaches new String(content).
		if( !LongValue.enabled && ( content == null)) {
			payload = NullValue.class;
		}
		else {
			payload = new String( content);
		}
	}

	public StringValue( final String content) {
		super( strings[ 1], content, strings[ 0]);

		if( content != null) {
			payload = new String( content);
		}
		else /* null content is marked with the NullValue class */ {
			payload = NullValue.class;
		}
	}

	public StringValue() {
		super( strings[ 1], "", strings[ 0]);

		payload = new String( "");
	}

	/**
	 * The cast fails with ClassCastException when the payload is the NullValue marker.
	 */
	public String getValue() {
		return (String) payload;
	}

	public String getText2() {
		return getValue();
	}

	@Override
	public boolean matches( final Element2 element) {
		final boolean flag = LongValue.enabled;

		try {
			Element2 tmp = resolveElement( element);

			// References never match while the flag is false.
			if( !flag && ( tmp instanceof ReferenceValue)) {
				return false;
			}
			else {
				// A marker payload never equals a String, so a null-content value matches nothing
				// here.
				return payload.equals(tmp.resolve().getText());
			}
		}
		catch( final ParseException2 pe) {
			return false;
		}
	}

	@Override
	public ArgumentValue resolve() {
		// Each call builds a new NullValue, so callers cannot rely on getting the same instance
		// back.
		return (NullValue.class.equals( payload)) ? new ArgumentValue( new NullValue()) : new ArgumentValue( this);
	}

	@Override
	public ArgumentValue resolveAlt() {
		return (NullValue.class.equals( payload)) ? new ArgumentValue( new NullValue()) : new ArgumentValue( this);
	}

	@Override
	public String toString() {
		// This prints the NullValue text for null content and otherwise the text itself.
		return (NullValue.class.equals( payload)) ? new NullValue().toString() : "" + getText2() + "";
	}

	// Strings are stored XOR-masked with a five-value key.
	private static String decode( final String encoded) {
		final char[] chars = encoded.toCharArray();

		for( int i = 0; i < chars.length; i++) {
			final int mask;

			switch( i % 5) {
				case 0:
					mask = 66;
					break;
				case 1:
					mask = 38;
					break;
				case 2:
					mask = 126;
					break;
				case 3:
					mask = 85;
					break;
				default:
					mask = 91;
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
