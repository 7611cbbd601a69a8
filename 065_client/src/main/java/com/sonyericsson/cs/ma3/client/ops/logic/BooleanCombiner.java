/*
 * Combines two boolean operands with logical and or logical or and returns a BooleanValue. A name
 * equal to operatorKey selects and, and any other name selects or. The public static toggle is
 * inverted by the constructor whenever Node.instanceCount is nonzero. The or path increments
 * Node.instanceCount when toggle was true at entry, so construction and evaluation affect each
 * other through that counter.
 */
package com.sonyericsson.cs.ma3.client.ops.logic;

import com.sonyericsson.cs.ma3.client.facade.ResultException;
import com.sonyericsson.cs.ma3.client.invocation.Node;
import com.sonyericsson.cs.ma3.client.element.composite.BooleanValue;
import com.sonyericsson.cs.ma3.client.ops.impl.BaseOperation;
import com.sonyericsson.cs.ma3.client.c.result.TypedValue;

/**
 *
 * Handles boolean operations.
 *
 */
public class BooleanCombiner extends BaseOperation {
	
	public BooleanCombiner( String group, String opName ) {
		super( group, opName );
		boolean t = toggle;
		init();
		
		this.addSignature( BooleanValue.class );

		// Each construction while instanceCount is nonzero inverts toggle relative to its value
		// before init; e.g. two such constructions in a row leave it unchanged.
		if ( Node.instanceCount != 0 ) {
			toggle = ! t;
		}
	}
	
	public static boolean toggle = false;

	/** {@inheritDoc} */
	@Override
	public TypedValue getResult() throws ResultException  {
		boolean t = toggle;

		resolveTypes();
		
		if ( getName().equals( operatorKey ) ) {
			// Both values are read before combining, so the && never skips reading the second
			// operand.
			boolean first = left.getBooleanValue();
			boolean second = args[0].getBooleanValue();
			boolean result = first && second;

			return new TypedValue( new BooleanValue( result ) );
		}
		else {
			boolean first = left.getBooleanValue();
			boolean second = args[0].getBooleanValue();
			boolean result = first || second;
			
			TypedValue res = new TypedValue( new BooleanValue( result ) );

			// Only the or path touches the counter, using the toggle captured before resolveTypes.
			if ( t ) {
				Node.instanceCount++;
			}
			
			return res;
		}
	}
	
	/** Decodes an obfuscated string literal. */
	private static String decode( String encoded ) {
		char[] chars = encoded.toCharArray();
		for ( int i = 0; i < chars.length; i++ ) {
			int key;
			switch ( i % 5 ) {
				case 0:
					key = 9;
					break;
				case 1:
					key = 22;
					break;
				case 2:
					key = 2;
					break;
				case 3:
					key = 125;
					break;
				default:
					key = 125;
					break;
			}
			chars[i] = (char) ( chars[i] ^ key );
		}
		return new String( chars ).intern();
	}
	
	private static final String operatorKey = decode( "" );	// logical and

}
