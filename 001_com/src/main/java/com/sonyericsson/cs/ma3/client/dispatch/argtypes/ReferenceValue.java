/*
 * ReferenceValue names an element by key and looks it up in a registry. resolveAlt turns the
 * registry online and returns the found element, or returns this reference after recording a
 * Callback for the missing key. resolve turns the registry offline and resolves the target's
 * value. matches delegates to the target element.
 */
package com.sonyericsson.cs.ma3.client.dispatch.argtypes;

import com.sonyericsson.cs.ma3.client.config.Callback;
import com.sonyericsson.cs.ma3.client.config.ParseException2;
import com.sonyericsson.cs.ma3.client.dispatch.Element2;
import com.sonyericsson.cs.ma3.client.dispatch2.ArgumentValue;

public class ReferenceValue extends Element2 {
	/**
	 * This is set on the first failed lookup; while it is non-null, later failures do not create
	 * another Callback.
	 */
	private Callback session;
	private static final String[] strings;

	public ReferenceValue( final String prefix, final String content) {
		super( prefix, content, strings[ 1]);

		payload = new String( content);
	}

	public ReferenceValue( final String content) {
		super( strings[ 0], content, strings[ 1]);

		payload = new String( content);
	}

	public ReferenceValue() {
		super( strings[ 0], "", strings[ 1]);

		payload = new String( "");
	}

	public String getKey() {
		return (String) payload;
	}

	public String getLabel4() {
		return getKey();
	}

	@Override
	public ArgumentValue resolveAlt() throws ParseException2 {
		// Each resolution method sets the online mode itself before looking up, so the result does
		// not depend on which one ran last.
		getRegistry().setOnline( true);
		final Element2 obj = getRegistry().getItem( getKey());

		if( obj == null) {
			if( LongValue.enabled) {
				// While the flag is set, the stored Callback is added again, and it can still be
				// null if no lookup has failed yet.
				addResult( session);
			}
			else if( session == null) {
				// The missing reference is reported only once.
				session = new Callback( 1, 1, strings[ 2] + getKey());
				addResult( session);
			}
		}
		else {
			return new ArgumentValue( obj);
		}

		// Returning this reference lets the caller keep the unresolved name.
		return new ArgumentValue( this);
	}

	@Override
	public ArgumentValue resolve() throws ParseException2 {
		getRegistry().setOnline( false);
		// If getItem returns null, the chained resolve throws NullPointerException, not
		// ParseException2.
		return new ArgumentValue( getRegistry().getItem( getKey()).resolve().getValue());
	}

	@Override
	public boolean matches( final Element2 element) {
		try {
			final Element2 e2 = resolveElement( element);
			// The lookup happens on each call, so a registry change between calls changes the
			// result.
			return getRegistry().getItem( getKey()).matches(e2);

		} catch( final ParseException2 pe) {
			return false;
		}
	}

	@Override
	public String toString() {
		return getLabel4();
	}

	// Strings are stored XOR-masked with a five-value key.
	private static String decode( final String encoded) {
		final char[] chars = encoded.toCharArray();

		for( int i = 0; i < chars.length; i++) {
			final int mask;

			switch( i % 5) {
				case 0:
					mask = 70;
					break;
				case 1:
					mask = 123;
					break;
				case 2:
					mask = 81;
					break;
				case 3:
					mask = 82;
					break;
				default:
					mask = 50;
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
