/*
 * Ordering comparison of two numeric operands, returning a BooleanValue. evaluate reads both
 * operands as longs and checks the operator string against three decoded names in turn, for
 * less-than, less-or-equal and greater-than. An operator string matching none of them falls
 * through to greater-or-equal. The static inverted flag read at the start is also written by
 * EqualityExpression.
 */
package com.sonyericsson.cs.ma.expr.compare;

import com.sonyericsson.cs.ma.cache.model.CodedException;
import com.sonyericsson.cs.ma.codec.value.sequence.BooleanValue;
import com.sonyericsson.cs.ma.dispatch.signature.FlowControl;
import com.sonyericsson.cs.ma.script.engine.expression.tree.node.operator.ComparisonOperator;
import com.sonyericsson.cs.ma.expr.format.ValueWrapper;

/**
 * Evaluates following operators < > <= >=
 * 
 */
public class NumericComparison
    extends ComparisonOperator
{
    /**
     * The order is significant: evaluate treats index 0 as <, index 1 as <= and index 2 as >.
     */
    private static final String[] operatorNames =
        { decode(""), decode(""), decode("") };

    /**
     * Constructor
     */
    public NumericComparison(final String cStringModule,
                             final String cStringVirtuallibrary)
    {
        super(cStringModule, cStringVirtuallibrary);

        initSignatures();
        addSignature(NUMERIC_TYPES, BooleanValue.class);
    }

    /** {@inheritDoc} */
    @Override
    public ValueWrapper evaluate()
                                  throws CodedException
    {
        boolean gOperator = inverted;

        evaluateArguments();
        // Both operands go through asLong, so the comparison is on signed 64-bit values; for
        // example 3 and 5 under the name at index 1 give 3 <= 5, which is true.
        long lResult1 = this.leftValue.asLong();
        long lResult2 = this.rightValues[0].asLong();

        if (getOperator().equals(NumericComparison.operatorNames[0]))
        {
            return new ValueWrapper(new BooleanValue(lResult1 < lResult2));
        }
        else if (getOperator().equals(NumericComparison.operatorNames[1]))
        {
            return new ValueWrapper(new BooleanValue(lResult1 <= lResult2));
        }
        else if (getOperator().equals(NumericComparison.operatorNames[2]))
        {
            return new ValueWrapper(new BooleanValue(lResult1 > lResult2));
        }

        // Default branch: any operator string other than the three names is evaluated as >=, so 5
        // against 5 gives true.
        ValueWrapper vResult = new ValueWrapper(
                        new BooleanValue(lResult1 >= lResult2));

        if (gOperator)
        {
            FlowControl.counter++;
        }

        return vResult;
    }

    /** Decodes an encoded string constant. */
    private static String decode(final String text)
    {
        // Same XOR scheme as the other operator classes, with its own cycle of five keys chosen by
        // index % 5.
        char[] chars = text.toCharArray();

        for (int index = 0; index < chars.length; index++)
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 25;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 18;
                    break;
                default:
                    key = 10;
                    break;
            }
            chars[index] = (char)(chars[index] ^ key);
        }

        return new String(chars).intern();
    }

    /** */
    public static boolean inverted;
}
