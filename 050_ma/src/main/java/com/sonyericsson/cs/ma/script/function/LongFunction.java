/*
 * A unary function that resolves its argument, reads it with asLong and returns the number wrapped
 * in a new LongValue.
 */
package com.sonyericsson.cs.ma.script.function;

import com.sonyericsson.cs.ma.cache.model.CodedException;
import com.sonyericsson.cs.ma.expr.format.ValueWrapper;
import com.sonyericsson.cs.ma.script.engine.expression.tree.node.UnaryNode;
import com.sonyericsson.cs.ma.codec.value.sequence.LongValue;

public class LongFunction extends UnaryNode {

    public LongFunction(String context, String image) {
        super(context, image);
        this.clearOverloads();
        addOptionalArg(signatureFD, LongValue.class);
    }

    @Override
    public ValueWrapper evaluate() throws CodedException {
        resolveArgs();
        // Throws CodedException unless the argument is a LongValue or a numeric ArrayValue.
        long val = args[0].asLong();
        return new ValueWrapper(new LongValue(val));
    }

}
