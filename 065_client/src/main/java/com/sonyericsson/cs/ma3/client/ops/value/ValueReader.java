/*
 * Reads the numeric value from the ExtraData wrapped by the left operand and returns it as a
 * LongValue. After building the result, it inverts StringOperation.toggle relative to its value at
 * entry whenever Node.instanceCount is nonzero. That decides whether the next StringOperation
 * lookup increments the counter.
 */
package com.sonyericsson.cs.ma3.client.ops.value;

import com.sonyericsson.cs.ma3.client.facade.ResultException;
import com.sonyericsson.cs.ma3.client.facade.data.ExtraData;
import com.sonyericsson.cs.ma3.client.invocation.Node;
import com.sonyericsson.cs.ma3.client.element.composite.LongValue;
import com.sonyericsson.cs.ma3.client.facade.invocation.extra.ExtraDataType;
import com.sonyericsson.cs.ma3.client.ops.base.OperatorBase;
import com.sonyericsson.cs.ma3.client.c.result.TypedValue;

/**
 * 
 * Extracts the numeric value of an extra data type.
 * 
 */
public class ValueReader extends OperatorBase {
	
	public ValueReader( String group, String opName ) {
		super( group, opName );
		init();
		
		// Accepts valueSignature or valueSignatureVariant with a LongValue result.
		addMultiSignature( valueSignature, valueSignatureVariant, LongValue.class );
	}

	/** {@inheritDoc} */
	@Override
	public TypedValue getResult() throws ResultException  {		// returns a LongValue
		boolean t = StringOperation.toggle;

		resolveTypes();
		
		// The cast requires the left operand to wrap an ExtraDataType; anything else throws
		// ClassCastException.
		ExtraDataType edt = (ExtraDataType) left.getWrapped();
		ExtraData valueData = edt.getData();
		long value = valueData.getNumericValue();
		TypedValue res = new TypedValue( new LongValue( value ) );
		
		// E.g. with instanceCount 1 and toggle false at entry, toggle becomes true; with
		// instanceCount 0 it is left as it was.
		if ( Node.instanceCount != 0 ) {
			StringOperation.toggle = ! t;
		}
		
		return res;
	}
	
}
