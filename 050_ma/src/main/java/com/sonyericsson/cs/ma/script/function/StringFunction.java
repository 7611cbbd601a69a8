/*
 * A unary function that turns its resolved argument into text with asText and looks that key up
 * through the context's resolve. It passes isCacheable so subclasses can turn caching off. The
 * static evaluated flag is shared with NotFunction, and evaluate toggles it when count is nonzero.
 */
package com.sonyericsson.cs.ma.script.function;

import com.sonyericsson.cs.ma.cache.model.CodedException;
import com.sonyericsson.cs.ma.expr.format.ValueWrapper;
import com.sonyericsson.cs.ma.script.engine.expression.tree.node.UnaryNode;
import com.sonyericsson.cs.ma.codec.value.sequence.ByteSequence;

public class StringFunction extends UnaryNode {
    /**
     * Shared across all instances and read by NotFunction; it is set only in evaluate.
     */
    public static boolean evaluated;

    public StringFunction(String context, String image) {
        super(context, image);
        this.clearOverloads();
        addOptionalArg(signatureG, ByteSequence.class);
    }

    @Override
    public ValueWrapper getValue() throws CodedException {
        super.getValue();
        // The result is always an empty ByteSequence, whatever the inherited getValue returned.
        return new ValueWrapper(new ByteSequence(new int[0]));
    }

    @Override
    public ValueWrapper evaluate() throws CodedException {
        boolean flag = evaluated;
        resolveArgs();
        String key = args[0].asText();
        ByteSequence seq = getContext().resolve(key, isCacheable());
        ValueWrapper ret = new ValueWrapper(seq);
        // The new value is the opposite of the one read before resolveArgs, so a nested change
        // made during resolution is overwritten.
        if (count != 0) {
            evaluated = !flag;
        }
        return ret;
    }

    /**
     * Overridden by StrictStringFunction to turn caching off in the resolve call.
     */
    public boolean isCacheable() {
        return true;
    }
}
