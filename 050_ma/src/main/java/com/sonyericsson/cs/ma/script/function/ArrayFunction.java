/*
 * A unary script function whose two entry points set the context flag before delegating. getValue
 * sets the flag to true, runs the inherited getValue and returns an empty ByteSequence wrapper.
 * evaluate sets the flag to false, resolves the arguments and wraps whatever the context builds.
 */
package com.sonyericsson.cs.ma.script.function;

import com.sonyericsson.cs.ma.cache.model.CodedException;
import com.sonyericsson.cs.ma.expr.format.ValueWrapper;
import com.sonyericsson.cs.ma.script.engine.expression.tree.node.UnaryNode;
import com.sonyericsson.cs.ma.codec.value.sequence.ByteSequence;

public class ArrayFunction extends UnaryNode {

    public ArrayFunction(String context, String image) {
        super(context, image);
        // Inherited overloads are cleared first, so only the optional ByteSequence argument
        // registered under signatureE remains.
        this.clearOverloads();
        addOptionalArg(signatureE, ByteSequence.class);
    }

    @Override
    public ValueWrapper getValue() throws CodedException {
        getContext().setFlag(true);
        super.getValue();
        // The result is always empty, whatever the inherited getValue produced.
        return new ValueWrapper(new ByteSequence(new int[0]));
    }

    @Override
    public ValueWrapper evaluate() throws CodedException {
        getContext().setFlag(false);
        resolveArgs();
        return new ValueWrapper(getContext().build());
    }
}
