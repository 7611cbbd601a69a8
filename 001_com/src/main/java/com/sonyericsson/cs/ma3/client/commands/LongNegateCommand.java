/*
 * Evaluates a unary minus over one number operand, accepted through a single overload, and returns
 * the negated number as a new LongValue.
 */
package com.sonyericsson.cs.ma3.client.commands;

import com.sonyericsson.cs.ma3.client.config.ParseException2;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.LongValue;
import com.sonyericsson.cs.ma3.client.dispatch2.ArgumentValue;
import com.sonyericsson.cs.ma3.client.operation.FunctionOperation;

/**
 * A minus sign with no left operand: the negated number that follows.
 */
public class LongNegateCommand extends FunctionOperation {

    public LongNegateCommand(final String type, final String text) {
        super(type, text);
        clearOverloads();
        // Clears the inherited overloads first, so signatureFD with a LongValue result is the only
        // shape accepted.
        addOverloadPair(signatureFD, LongValue.class);
    }

    @Override
    public ArgumentValue resolve() throws ParseException2 {
        resolveTypes();
        // -(7) gives -7 and -(-7) gives 7. Long.MIN_VALUE has no positive counterpart, so Java's
        // wrapping negation returns Long.MIN_VALUE itself.
        return new ArgumentValue(new LongValue(-arguments[0].getLong()));
    }
}
