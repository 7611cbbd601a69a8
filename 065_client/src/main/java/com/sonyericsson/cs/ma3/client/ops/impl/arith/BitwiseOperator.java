/*
 * Bitwise AND or OR on two long operands: the constructor keeps one LongValue signature, and
 * evaluate resolves both sides to longs, then uses AND when the operator's name equals the decoded
 * opName and OR for any other name.
 */
package com.sonyericsson.cs.ma3.client.ops.impl.arith;

import com.sonyericsson.cs.ma3.client.facade.ResultException;
import com.sonyericsson.cs.ma3.client.c.result.TypedValue;
import com.sonyericsson.cs.ma3.client.ops.impl.BinaryOperator;
import com.sonyericsson.cs.ma3.client.element.composite.LongValue;

public class BitwiseOperator extends BinaryOperator
{
    /**
     * Computed once at class initialisation and interned, so evaluate only compares it with
     * getName.
     */
    private static final String opName = find();

    // the name is stored XOR-masked with a repeating five-value key
    static private String find()
    {
        // Characters are XORed in place with a key that cycles every five positions, by index
        // modulo 5.
        final char[] chars = "".toCharArray();
        for ( int i = 0; i < chars.length; i++ )
        {
            final int key;
            switch ( i % 5 )
            {
                case 0:
                    key = 30;
                    break;
                case 1:
                    key = 97;
                    break;
                case 2:
                    key = 61;
                    break;
                case 3:
                    key = 118;
                    break;
                default:
                    key = 91;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String( chars ).intern();
    }

    public BitwiseOperator( final String name, final String shortDeclaration )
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
        // For example, 6 and 3 give 2 under AND and 7 under OR.
        if ( getName().equals( opName ) )
        {
            return new TypedValue( new LongValue( left & right ) );
        }
        else
        {
            return new TypedValue( new LongValue( left | right ) );
        }
    }
}
