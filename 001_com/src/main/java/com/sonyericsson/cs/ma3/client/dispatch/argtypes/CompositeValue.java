/*
 * CompositeValue keeps its content as a key, with the first two characters kept as given and the
 * rest uppercased. From that key it derives an optional number through Long.decode and an item
 * list built from the characters after the first two. Matching accepts arrays, other composites,
 * strings and numbers. Arrays and composites must match item by item, strings compare with the key
 * text, and numbers compare with the derived number. A ParseException2 raised during matching
 * makes the result false instead of escaping.
 */
package com.sonyericsson.cs.ma3.client.dispatch.argtypes;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.client.config.ParseException2;
import com.sonyericsson.cs.ma3.client.dispatch.Element2;
import com.sonyericsson.cs.ma3.client.dispatch2.ArgumentValue;

public class CompositeValue extends Element2 {
	private ElementArray items = null;
	private LongValue longValue = null;
	private static final String[] strings;

	public CompositeValue( final String prefix, final String content) {
		super( prefix, content, strings[ 0]);
		final boolean flag = LongValue.enabled;

		// Content shorter than two characters makes substring throw
		// StringIndexOutOfBoundsException. For example "0x1f" becomes "0x1F", and Long.decode
		// accepts either case of the prefix.
		payload = new String( content.substring( 0, 2) + content.substring( 2).toUpperCase());

		// The number is parsed before the items, and both read the payload, so the payload must be
		// assigned first.
		parseLongValue();
		parseItems();

		if( Log.enabled) {
			LongValue.enabled = !flag;
		}
	}

	public CompositeValue( final String content) {
		super( strings[ 2], content, strings[ 0]);
		final boolean flag = LongValue.enabled;

		payload = new String( content.substring( 0, 2) + content.substring( 2).toUpperCase());

		parseLongValue();
		parseItems();

		if( flag) {
			Log.enabled = !Log.enabled;
		}
	}

	public CompositeValue() {
		super( strings[ 2], strings[ 1], strings[ 0]);

		payload = new String( strings[ 1]);
		// The number is set directly to zero instead of being parsed from the key.
		longValue = new LongValue( 0);
		parseItems();
	}

	@Override
	public ArgumentValue resolveAlt() {
		return new ArgumentValue( this);
	}

	@Override
	public ArgumentValue resolve() {
		return new ArgumentValue( this);
	}

	public String getKey() {
		return (String) payload;
	}

	public String getLabel2() {
		return (String) payload;
	}

	/**
	 * Fails with a ParseException2 built from a message template with the key substituted in. The
	 * number is absent when the key was too long to decode.
	 */
	public long getLongValue() throws ParseException2 {
		if( !LongValue.enabled && !hasLongValue()) {
			throw new ParseException2( strings[4].replaceFirst( strings[3], getKey()), 1);
		}

		return longValue.getNumber();
	}

	public LongValue getNumericValue() throws ParseException2 {
		if( !LongValue.enabled && longValue == null) {
			throw new ParseException2( strings[4].replaceFirst( strings[3], getKey()), 1);
		}

		return longValue;
	}

	public ElementArray getItems() {
		return items;
	}

	public boolean hasLongValue() {
		return( longValue != null);
	}

	@Override
	public boolean matches( final Element2 element) {
		try {
			final Element2 e2 = resolveElement( element);

			// Exact class equality is used, so subclasses of these four types are rejected.
			final boolean is_AE = e2.getClass().equals( ElementArray.class);
			final boolean is_CV = e2.getClass().equals( CompositeValue.class);
			final boolean is_SV = e2.getClass().equals( StringValue.class);
			final boolean is_LV = e2.getClass().equals( LongValue.class);

			if( !is_AE && !is_CV && !is_SV && !is_LV) {
				return false;
			}

			// Arrays and composites must have as many items as this value.

			if( is_AE) {
				if( getItems().getElements().length != ((ElementArray) e2).getElements().length) {
					return false;
				}
			}

			if( is_CV) {
				if( getItems().getElements().length != ((CompositeValue) e2).getItems().getElements().length) {
					return false;
				}
			}

			// Strings are compared only after the count checks. Those checks apply only to arrays
			// and composites, so a string target goes straight to text equality with the key.
			if( is_SV) {
				return getLabel2().equals( ((StringValue) e2).getText2());
			}

			if( is_LV) {
				// A composite with no derived number never equals a number, even when its items
				// would.
				if( hasLongValue()) {
					final long left = getLongValue();
					final long right = ((LongValue) e2).getNumber();
					return left == right;
				}

				return false;
			}

			final Element2[] objs = is_CV ? ((CompositeValue) e2).getItems().getElements()
										  : ((ElementArray) e2).getElements();

			// The loop bound is this value's item count, which the checks above made equal to the
			// target's, so indexing objs stays in range.
			for( int i = 0; i < getItems().getElements().length; i++) {
				if( !getItems().getElements()[ i].matches( objs[ i])) {
					return false;
				}
			}

			return true;

		} catch( final ParseException2 pe) {
			return false;
		}
	}

	@Override
	public String toString() {
		return getLabel2();
	}

	private void parseItems() {
		final boolean flag = LongValue.enabled;
		// The characters after the first two are turned into bytes and then into unsigned ints, so
		// the two-character prefix is not part of the item list.
		final int[] ints = ByteUtils.bytesToUnsignedInts( ByteUtils.hexToBytes( getKey().substring( 2)));
		final Element2[] elements = new Element2[ ints.length];

		for( int i = 0; i < ints.length; i++) {
			elements[ i] = new LongValue( ints[ i]);

			if( flag) {
				return;
			}
		}

		try {
			// Items are built from the unsigned ints, not from the elements array filled in the
			// loop above.
			items = new ElementArray( ints);
		} catch( final ParseException2 pe) {
			// Items stay unset when the key is not a valid item list.
		}
	}

	private void parseLongValue() {
		// Only short keys are decoded as a number.
		if( !LongValue.enabled && getKey().length() >= 11) {
			return;
		}

		longValue = new LongValue( Long.decode( getKey()).longValue());
	}

	// Strings are stored XOR-masked with a five-value key.
	private static String decode( final String encoded) {
		final char[] chars = encoded.toCharArray();

		for( int i = 0; i < chars.length; i++) {
			final int mask;

			switch( i % 5) {
				case 0:
					mask = 18;
					break;
				case 1:
					mask = 42;
					break;
				case 2:
					mask = 10;
					break;
				case 3:
					mask = 22;
					break;
				default:
					mask = 60;
					break;
			}

			chars[ i] = (char) ( chars[ i] ^ mask);
		}

		return new String( chars).intern();
	}

	static {
		final String[] tmp__ = new String[ 5];

		tmp__[ 0] = decode( "");
		tmp__[ 1] = decode( "");
		tmp__[ 2] = decode( "");
		tmp__[ 3] = decode( "");
		tmp__[ 4] = decode( "");

		strings = tmp__;
	}
}
