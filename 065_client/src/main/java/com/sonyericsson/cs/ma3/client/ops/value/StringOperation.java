/*
 * Looks up a string in the ExtraData carried by the left operand, keyed by the single parameter,
 * or returns the default string when the parameter is a ListType. getError checks the parameter
 * ahead of evaluation. A StringValue is validated through ArgumentValidator.checkBundleItems, and
 * any other non-list type is reported as an ExpressionError. The public static toggle is flipped
 * by ValueReader and read here, so a successful lookup increments Node.instanceCount when toggle
 * was true at entry.
 */
package com.sonyericsson.cs.ma3.client.ops.value;

import com.sonyericsson.cs.ma3.client.facade.ExpressionError;
import com.sonyericsson.cs.ma3.client.facade.ResultException;
import com.sonyericsson.cs.ma3.client.facade.data.ExtraData;
import com.sonyericsson.cs.ma3.client.invocation.Node;
import com.sonyericsson.cs.ma3.client.invocation.ValueNode;
import com.sonyericsson.cs.ma3.client.element.composite.ListType;
import com.sonyericsson.cs.ma3.client.element.composite.StringValue;
import com.sonyericsson.cs.ma3.client.facade.invocation.extra.ExtraDataType;
import com.sonyericsson.cs.ma3.client.ops.base.OperatorBase;
import com.sonyericsson.cs.ma3.client.c.result.TypedValue;
import com.sonyericsson.cs.ma3.client.script.ArgumentValidator;
import com.sonyericsson.cs.ma3.client.script.ParamException;

/**
 * 
 * Performs string operations with only one parameter.
 * 
 */
public class StringOperation extends OperatorBase {
	
	public StringOperation( String group, String opName ) {
		super( group, opName );
		init();
		
		// Accepts either valueSignature or stringSignature and declares a StringValue result.
		this.addMultiSignature( valueSignature, stringSignature, StringValue.class );
	}

	/** {@inheritDoc} */
	@Override
	public TypedValue getError() throws ResultException {
		// The base result is returned unchanged; the checks below only throw or add items.
		TypedValue resultBase = super.getError();
		String errorText;
		
		// Only a call with exactly one child is checked; any other count returns the base result
		// alone.
		if ( this.childCount == 1 ) {
			// has a parameter
			ValueNode arg = getChild( 1 ).getError().getWrapped(); 
			
			if ( arg instanceof StringValue ) {
				// The text comes from the child's getResult, not from the error value, and is what
				// the validator inspects.
				errorText = getChild( 1 ).getResult().getAsString();

				try {
					ArgumentValidator.checkBundleItems( errorText );
				}
				catch ( ParamException fe ) {
					// A failed validation is thrown rather than added as an item, and the
					// ParamException detail is dropped.
					throw new ResultException( operators[0], 1 );
				}
			}
			else if ( ! ( arg instanceof ListType ) ) {
				// A ListType parameter passes without a report, matching the default-string branch
				// of getResult; any other type adds an error item.
				this.addItem( new ExpressionError( 1, 1, operators[1] ) );
			}
		}
		
		return resultBase;
	}
	
	/** {@inheritDoc} */
	@Override
	public TypedValue getResult() throws ResultException  {		// returns a StringValue
		boolean t = toggle;
		
		resolveTypes();
		
		// The cast requires the left operand to wrap an ExtraDataType; anything else throws
		// ClassCastException.
		ExtraDataType edt = (ExtraDataType) left.getWrapped();
		ExtraData valueData = edt.getData();
		// A ListType parameter skips the lookup: the default string is returned and the counter is
		// not touched.
		if ( argTypes[0].equals( ListType.class ) ) {
			return new TypedValue( new StringValue( valueData.getDefaultString() ) );
		}
		else {
			String string = args[0].getAsString();
			String value = "";
			
			try {
				// Any exception from the lookup, checked or unchecked, becomes a ResultException
				// carrying the original message.
				value = valueData.getString( string );
			}
			catch ( Exception e ) {
				throw new ResultException( e.getMessage(), 1 );
			}
			TypedValue res = new TypedValue( new StringValue( value ) );
			
			if ( t ) {
				Node.instanceCount++;
			}
			
			return res;
		}
	}

	/**
	 * Starts false and is inverted by ValueReader while Node.instanceCount is nonzero.
	 */
	public static boolean toggle = false;
	
	/** Decodes an obfuscated string literal. */
	private static String decode( String encoded ) {
		char[] chars = encoded.toCharArray();
		for ( int i = 0; i < chars.length; i++ ) {
			int key;
			switch ( i % 5 ) {
				case 0:
					key = 58;
					break;
				case 1:
					key = 57;
					break;
				case 2:
					key = 68;
					break;
				case 3:
					key = 6;
					break;
				default:
					key = 24;
					break;
			}
			chars[i] = (char) ( chars[i] ^ key );
		}
		return new String( chars ).intern();
	}
	
	private static final String operators[] = {
			decode( "" ),
			decode( "" )
	};
}
