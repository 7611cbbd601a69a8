package com.sonyericsson.cs.ma3.client.dispatch.argtypes;

import com.sonyericsson.cs.ma3.client.dispatch.Element2;
import com.sonyericsson.cs.ma3.client.dispatch2.ArgumentValue;

/**
 * A true/false value of an expression; its text is "true" or "false".
 */
public class BooleanValue extends Element2 {

	public BooleanValue( final boolean value) {
		super( "", String.valueOf( value), "");

		payload = Boolean.valueOf( value);
	}

	public BooleanValue() {
		this( false);
	}

	@Override
	public ArgumentValue resolveAlt() {
		return new ArgumentValue( this);
	}

	@Override
	public ArgumentValue resolve() {
		return new ArgumentValue( this);
	}

	public boolean getValue() {
		return ((Boolean) payload).booleanValue();
	}

	@Override
	public String toString() {
		return String.valueOf( getValue());
	}
}
