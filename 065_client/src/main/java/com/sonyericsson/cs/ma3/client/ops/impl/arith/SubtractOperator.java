/*
 * Long subtraction with a single LongValue signature; the class also holds the static fLag that
 * AddOperator reads and toggles.
 */
package com.sonyericsson.cs.ma3.client.ops.impl.arith;

import com.sonyericsson.cs.ma3.client.facade.ResultException;
import com.sonyericsson.cs.ma3.client.c.result.TypedValue;
import com.sonyericsson.cs.ma3.client.ops.impl.BinaryOperator;
import com.sonyericsson.cs.ma3.client.element.composite.LongValue;

public class SubtractOperator extends BinaryOperator
{
    /**
     * One static value shared by every instance and by AddOperator.
     */
    public static boolean fLag;

    public SubtractOperator( final String name, final String shortDeclaration )
    {
        super( name, shortDeclaration );

        // overwrites the old signature
        clearSignatures();
        addParamSignature( signatureFD, LongValue.class );
    }

    @Override
    public TypedValue evaluate() throws ResultException
    {
        resolveTypes();
        final long left = current.getLongValue();
        final long right = currentArgs[0].getLongValue();
        // Subtraction wraps on overflow: Long.MIN_VALUE - 1 gives Long.MAX_VALUE.
        return new TypedValue( new LongValue( left - right ) );
    }
}
