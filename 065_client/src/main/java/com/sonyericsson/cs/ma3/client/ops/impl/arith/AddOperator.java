/*
 * Addition that also concatenates: the constructor replaces the inherited signatures with one
 * numeric and several string-producing ones, and evaluate chooses long addition or string
 * concatenation from the resolved operand classes. It reads the static SubtractOperator.fLag in
 * both places and Node.instanceCount in both.
 */
package com.sonyericsson.cs.ma3.client.ops.impl.arith;

import com.sonyericsson.cs.ma3.client.facade.ResultException;
import com.sonyericsson.cs.ma3.client.c.result.TypedValue;
import com.sonyericsson.cs.ma3.client.invocation.Node;
import com.sonyericsson.cs.ma3.client.ops.impl.BinaryOperator;
import com.sonyericsson.cs.ma3.client.element.composite.ArrayType;
import com.sonyericsson.cs.ma3.client.element.composite.LongValue;
import com.sonyericsson.cs.ma3.client.element.composite.StringValue;

public class AddOperator extends BinaryOperator
{

    public AddOperator( final String name, final String shortDeclaration )
    {
        super( name, shortDeclaration );
        // When fLag is true, Node.instanceCount rises once per construction.
        boolean localEval = SubtractOperator.fLag;

        // overwrites the old signature
        clearSignatures();
        // Only this pairing yields LongValue; every other registration, including both orders of
        // signatureG with signatureB, yields StringValue.
        addParamSignature( signatureFD, LongValue.class );

        addParamSignature( signatureGF, StringValue.class );
        addParamSignature( signatureGD, StringValue.class );
        addMultiSignature( signatureG, signatureA, StringValue.class );
        addMultiSignature( signatureB, signatureG, StringValue.class );
        addMultiSignature( signatureG, signatureB, StringValue.class );

        addMultiSignature( signatureA, signatureG, StringValue.class );
        if ( localEval )
        {
            Node.instanceCount++;
        }
    }

    @Override
    public TypedValue evaluate() throws ResultException
    {
        boolean localEval = SubtractOperator.fLag;
        resolveTypes();

        // Numeric only when both the left class and the argument class are LongValue or ArrayType;
        // any other mix, e.g. LongValue with StringValue, concatenates the two string forms, left
        // first.
        if ( !(returnType.equals( LongValue.class ) || returnType.equals( ArrayType.class )) || !(argTypes[0].equals( LongValue.class ) || argTypes[0].equals( ArrayType.class )) )
        {
            final String left = current.getAsString();
            final String right = currentArgs[0].getAsString();
            final StringValue result = new StringValue( left + right );
            final TypedValue retVal = new TypedValue( result );
            // fLag is set to the opposite of its value read before resolveTypes.
            if ( Node.instanceCount != 0 )
            {
                SubtractOperator.fLag = !localEval;
            }
            return retVal;
        }

        // Long addition wraps on overflow: Long.MAX_VALUE + 1 gives Long.MIN_VALUE.
        final long leftLong = current.getLongValue();
        final long rightLong = currentArgs[0].getLongValue();
        return new TypedValue( new LongValue( leftLong + rightLong ) );
    }
}
