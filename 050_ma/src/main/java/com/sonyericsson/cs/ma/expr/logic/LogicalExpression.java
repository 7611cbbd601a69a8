/*
 * Binary AND/OR operator over boolean operands, returning a BooleanValue. The constructor sets
 * only the result type, and evaluate treats the operator as AND when it matches the decoded
 * operatorName and as OR otherwise. The static inverted flag may be flipped in the constructor,
 * depending on FlowControl.counter, and is read again in evaluate.
 */
package com.sonyericsson.cs.ma.expr.logic;

import com.sonyericsson.cs.ma.cache.model.CodedException;
import com.sonyericsson.cs.ma.codec.value.sequence.BooleanValue;
import com.sonyericsson.cs.ma.dispatch.signature.FlowControl;
import com.sonyericsson.cs.ma.script.engine.expression.tree.node.operator.LogicalOperator;
import com.sonyericsson.cs.ma.expr.format.ValueWrapper;

public class LogicalExpression
    extends LogicalOperator
{
    /**
     * This is the only operator string recognised; any other string, not just OR, is evaluated as
     * OR.
     */
    private static final String operatorName =
        decode("");

    /**
     * Constructor
     * 
     * @param operatorCode code of operator
     * @param operatorString operator string
     */
    public LogicalExpression(final String operatorCode,
                             final String operatorString)
    {
        super(operatorCode, operatorString);
        boolean operator = LogicalExpression.inverted;

        initSignatures();
        // No signature is added here; only the result type is fixed to BooleanValue.
        setResultType(BooleanValue.class);

        if (FlowControl.counter != 0)
        {
            LogicalExpression.inverted = !operator;
        }
    }

    /** {@inheritDoc} */
    @Override
    public ValueWrapper evaluate()
                                  throws CodedException
    {
        boolean operator = LogicalExpression.inverted;

        // Arguments are evaluated before the operator is checked, so the && and || below combine
        // values that were already computed rather than skipping the right operand.
        evaluateArguments();

        // Operator is logical AND
        if (getOperator().equals(LogicalExpression.operatorName))
        {
            boolean bResult1 = leftValue.asBoolean();
            boolean bResult2 = rightValues[0].asBoolean();

            return new ValueWrapper(
                            new BooleanValue(bResult1 && bResult2));
        }

        // Operator is logical OR

        boolean bResult1 = leftValue.asBoolean();
        // Every operator string other than operatorName lands here and is computed as OR; for
        // example false and true gives true.
        boolean bResult2 = rightValues[0].asBoolean();
        ValueWrapper vw1 = new ValueWrapper(
                        new BooleanValue(bResult1 || bResult2));

        if (operator)
        {
            FlowControl.counter++;
        }

        return vw1;
    }

    /** Decodes an encoded string constant. */
    private static String decode(final String text)
    {
        // Same XOR scheme as the other operator classes, cycling through five keys by index % 5
        // and interning the result.
        char[] chars = text.toCharArray();

        for (int index = 0; index < chars.length; index++)
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 24;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 119;
                    break;
                case 3:
                    key = 21;
                    break;
                default:
                    key = 31;
                    break;
            }
            chars[index] = (char)(chars[index] ^ key);
        }

        return new String(chars).intern();
    }

    /** */
    public static boolean inverted;
}
