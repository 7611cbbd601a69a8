/*
 * Subtracts the right operand from the left as longs, so 10 and 4 give 6; the constructor limits
 * arguments to the LongValue signature.
 */
package com.sonyericsson.cs.ma.script.engine.expression.tree.node.operator.arithmetic;

import com.sonyericsson.cs.ma.cache.model.CodedException;
import com.sonyericsson.cs.ma.expr.format.ValueWrapper;
import com.sonyericsson.cs.ma.script.engine.expression.tree.node.operator.OperatorBase;
import com.sonyericsson.cs.ma.codec.value.sequence.LongValue;

/**
 * 
 * This class represent implementation of Subtraction operator
 * 
 */

public class SubtractOperator extends OperatorBase {

    // counter read and updated by AddOperator
    public static int operatorCount;

    /**
     * constructor
     * @param name of operator
     */
    public SubtractOperator(String name, String ref) {
        super(name, ref);
        clearOverloads();
        addOptionalArg(signatureFD, LongValue.class);
    }

    
    @Override
    public ValueWrapper evaluate() throws CodedException {
        resolveArgs();
        long op1 = current.asLong();
        long op2 = args[0].asLong();
        // The difference wraps on overflow, so Long.MIN_VALUE - 1 gives Long.MAX_VALUE.
        return new ValueWrapper(new LongValue(op1 - op2));
    }

}
