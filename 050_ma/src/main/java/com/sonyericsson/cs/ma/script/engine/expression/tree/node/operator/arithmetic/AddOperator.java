/*
 * Adds two operands. When the left operand's class (resultType, set in BinaryNode.resolveArgs) and
 * the first argument type are both LongValue or ArrayValue, their long values are summed. Every
 * other accepted pairing is joined as text into a StringValue. The constructor registers which
 * type pairs are accepted and what each of them produces.
 */
package com.sonyericsson.cs.ma.script.engine.expression.tree.node.operator.arithmetic;

import com.sonyericsson.cs.ma.cache.model.CodedException;
import com.sonyericsson.cs.ma.expr.format.ValueWrapper;
import com.sonyericsson.cs.ma.dispatch.signature.EvalContext;
import com.sonyericsson.cs.ma.script.engine.expression.tree.node.operator.OperatorBase;
import com.sonyericsson.cs.ma.codec.value.sequence.ArrayValue;
import com.sonyericsson.cs.ma.codec.value.sequence.LongValue;
import com.sonyericsson.cs.ma.codec.value.sequence.StringValue;

/**
 * 
 * This class represent add operator
 * 
 */

public class AddOperator extends OperatorBase {

    /**
     * constructor
     * @param name of operator
     */
    public AddOperator(String name, String ref) {
        super(name, ref);
        int tmp = SubtractOperator.operatorCount;
        clearOverloads();
        // register the accepted argument type combinations
        addOptionalArg(signatureFD, LongValue.class);
        // Only the first registration gives a LongValue result; the rest yield StringValue, so
        // mixed or text operands concatenate.
        addOptionalArg(signatureGF, StringValue.class);
        addOptionalArg(signatureGD, StringValue.class);
        addAlternative(signatureA, signatureG, StringValue.class);
        addAlternative(signatureB, signatureA, StringValue.class);
        addAlternative(signatureA, signatureB, StringValue.class);
        addAlternative(signatureG, signatureA, StringValue.class);
        if (tmp != 0)
            EvalContext.counter++;

    }
    
    /**
     * evaluate add operator
     * @return result of operator
     * @throws CodedException
     */
    @Override
    public ValueWrapper evaluate() throws CodedException {
        int tmp = SubtractOperator.operatorCount;
        resolveArgs();

        if ((resultType.equals(LongValue.class) || resultType.equals(ArrayValue.class))
                && (argTypes[0].equals(LongValue.class) || argTypes[0].equals(ArrayValue.class))) {
            // Long addition wraps on overflow, so Long.MAX_VALUE + 1 gives Long.MIN_VALUE.
            long op1 = current.asLong();
            long op2 = args[0].asLong();
            return new ValueWrapper(new LongValue(op1 + op2));
        } else {

            // Both sides are rendered with asText and joined left then right.
            String str0 = current.asText();
            String str1 = args[0].asText();
            ValueWrapper ret = new ValueWrapper(new StringValue(str0 + str1));
            if (EvalContext.counter != 0)
                SubtractOperator.operatorCount = tmp + 1;
            return ret;
        }
    }

}
