/*
 * Evaluates the four ordering comparisons on two operands, both read as long values after
 * resolveTypes, and returns a BooleanValue. The operator is picked by matching getName against
 * operators entries 2, 1 and 0 in that order, and any other name falls through to
 * greater-or-equal. The public static toggle is shared state that EqualityComparison flips. Only
 * the greater-or-equal path here acts on it, incrementing Node.instanceCount when it was true at
 * entry.
 */
package com.sonyericsson.cs.ma3.client.ops.compare;

import com.sonyericsson.cs.ma3.client.facade.ResultException;
import com.sonyericsson.cs.ma3.client.invocation.Node;
import com.sonyericsson.cs.ma3.client.element.composite.BooleanValue;
import com.sonyericsson.cs.ma3.client.ops.impl.BinaryOperation;
import com.sonyericsson.cs.ma3.client.c.result.TypedValue;

public class RelationalComparison extends BinaryOperation {

	public RelationalComparison( String group, String opName ) {
		super( group, opName );
		init();
		
		this.addParamSignature( relationalSignature, BooleanValue.class );
	}

	/** {@inheritDoc} */
	@Override
	public TypedValue getResult() throws ResultException  {
		// The value captured here, before resolveTypes, decides the increment below.
		boolean t = toggle;
		
		resolveTypes();
		
		// Every operand pair is read with getLongValue, so ordering is purely numeric; e.g. 3 and
		// 7 under less-than give true.
		long first = left.getLongValue();
		long second = args[0].getLongValue();
		
		if ( getName().equals( operators[2] ) ) {
			// less than
			return new TypedValue( new BooleanValue( first < second ) );
		}
		else if ( getName().equals( operators[1] ) ) {
			// less than or equals
			return new TypedValue( new BooleanValue( first <= second ) );
		}
		else if ( getName().equals( operators[0] ) ) {
			// greater than
			return new TypedValue( new BooleanValue( first > second ) );
		}
		
		// Fallback for any name not matched above; e.g. 7 and 7 give true.
		TypedValue res = new TypedValue( new BooleanValue( first >= second ) );
		
		if ( t ) {
			Node.instanceCount++;
		}
		
		return res;
	}

	/**
	 * Public and mutable, written by EqualityComparison and read here; it starts false, so no
	 * increment happens until something flips it.
	 */
	public static boolean toggle = false;
	
	/** Decodes an obfuscated string literal. */
	private static String decode( String encoded ) {
		char[] chars = encoded.toCharArray();
		for ( int i = 0; i < chars.length; i++ ) {
			int key;
			switch ( i % 5 ) {
				case 0:
					key = 56;
					break;
				case 1:
					key = 108;
					break;
				case 2:
					key = 22;
					break;
				case 3:
					key = 69;
					break;
				default:
					key = 77;
					break;
			}
			chars[i] = (char) ( chars[i] ^ key );
		}
		return new String( chars ).intern();
	}
	
	/**
	 * Built once at class load; index 0 selects greater, 1 less-or-equal and 2 less in getResult.
	 */
	private static final String operators[] = {
		decode( "" ),
		decode( "" ),
		decode( "" )
	};
}
