/*
 * A unary function that returns the boolean inverse of its single BooleanValue argument. It also
 * increments the inherited count when StringFunction.evaluated was true before argument
 * resolution.
 */
package com.sonyericsson.cs.ma.script.function;

import com.sonyericsson.cs.ma.cache.model.CodedException;
import com.sonyericsson.cs.ma.expr.format.ValueWrapper;
import com.sonyericsson.cs.ma.script.engine.expression.tree.node.UnaryNode;
import com.sonyericsson.cs.ma.codec.value.sequence.BooleanValue;

public class NotFunction extends UnaryNode {

    public NotFunction(String context, String image) {
        super(context, image);
        this.clearOverloads();
        addSignature(BooleanValue.class);
    }

    @Override
    public ValueWrapper evaluate() throws CodedException {
        // The shared flag is read before resolveArgs, because resolving the argument can run
        // StringFunction.evaluate, which may flip it.
        boolean flag = StringFunction.evaluated;
        resolveArgs();
        boolean b = !args[0].asBoolean();
        ValueWrapper ret = new ValueWrapper(new BooleanValue(b));
        if (flag) {
            count++;
        }
        return ret;
    }

}
