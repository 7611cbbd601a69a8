/*
 * Multiplication, division and remainder on long operands, chosen during evaluation by comparing
 * the operator's name with two decoded names. The constructor leaves a single LongValue signature,
 * and evaluate resolves the operand and first argument to longs before applying the chosen
 * operation.
 */
package com.sonyericsson.cs.ma3.client.ops.impl.arith;

import com.sonyericsson.cs.ma3.client.facade.ResultException;
import com.sonyericsson.cs.ma3.client.c.result.TypedValue;
import com.sonyericsson.cs.ma3.client.ops.impl.BinaryOperator;
import com.sonyericsson.cs.ma3.client.element.composite.LongValue;

public class ArithmeticOperator extends BinaryOperator
{
    /**
     * Entry 1 selects multiplication and entry 0 division; any other name falls through to
     * remainder.
     */
    private static final String[] opNames = find();

    private static String[] find()
    {
        return new String[] {
                decode( "" ),
                decode( "" ),
        }
        ;
    }

    // names are stored XOR-masked with a repeating five-value key
    private static String decode( final String masked )
    {
        // Each character's key depends on its index modulo 5; the loop works on the copy from
        // toCharArray, so the literal itself is untouched.
        final char[] chars = masked.toCharArray();
        for ( int i = 0; i < chars.length; i++ )
        {
            final int key;
            switch ( i % 5 )
            {
                case 0:
                    key = 119;
                    break;
                case 1:
                    key = 1;
                    break;
                case 2:
                    key = 52;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 93;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String( chars ).intern();
    }

    public ArithmeticOperator( final String name, final String shortDeclaration )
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
        // Long division truncates toward zero: -7 / 2 gives -3 and -7 % 2 gives -1; a right
        // operand of 0 makes either throw ArithmeticException, and multiplication wraps on
        // overflow.
        if ( getName().equals( opNames[1] ) )
        {
            return new TypedValue( new LongValue( left * right ) );
        }
        else if ( getName().equals( opNames[0] ) )
        {
            return new TypedValue( new LongValue( left / right ) );
        }
        else
        {
            return new TypedValue( new LongValue( left % right ) );
        }
    }
}
