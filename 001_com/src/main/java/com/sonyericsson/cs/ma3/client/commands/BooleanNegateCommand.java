/*
 * Evaluates a logical not over one truth operand. The constructor narrows the overloads to that
 * single shape, and resolve() reads the resolved operand and returns its opposite.
 */
package com.sonyericsson.cs.ma3.client.commands;

import com.sonyericsson.cs.ma3.client.config.ParseException2;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.BooleanValue;
import com.sonyericsson.cs.ma3.client.dispatch2.ArgumentValue;
import com.sonyericsson.cs.ma3.client.operation.FunctionOperation;

/**
 * The logical negation of the truth value that follows.
 */
public class BooleanNegateCommand extends FunctionOperation {

    public BooleanNegateCommand(final String type, final String text) {
        super(type, text);
        // Drops the inherited overloads, so the truth-to-truth pair added next is the only one
        // that can match.
        clearOverloads();
        addOverloadPair(signatureB, BooleanValue.class);
    }

    @Override
    public ArgumentValue resolve() throws ParseException2 {
        // Types are resolved before arguments[0] is read; true yields false and false yields true.
        resolveTypes();
        return new ArgumentValue(new BooleanValue(!arguments[0].getBoolean()));
    }
}
