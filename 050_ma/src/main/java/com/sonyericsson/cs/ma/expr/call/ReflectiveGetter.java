/*
 * Expression node that takes one object argument and yields its model object's address as a
 * LongValue. The constructor registers the object-to-long signature; evaluate resolves the
 * arguments, unwraps the left value as an ObjectWrapper and wraps the address. It also reads the
 * static flipCount kept by ReflectiveLookup and may write it back depending on
 * FlowControl.counter.
 */
package com.sonyericsson.cs.ma.expr.call;

import com.sonyericsson.cs.ma.cache.model.CodedException;
import com.sonyericsson.cs.ma.codec.value.sequence.LongValue;
import com.sonyericsson.cs.ma.script.engine.expression.tree.node.BinaryNode;
import com.sonyericsson.cs.ma.dispatch.signature.FlowControl;
import com.sonyericsson.cs.ma.dispatch.wrapper.ObjectWrapper;
import com.sonyericsson.cs.ma.expr.format.ValueWrapper;

/**
 * Returns the address of the input object, as a long.
 * 
 */
public class ReflectiveGetter
    extends BinaryNode
{

    /**
     * Constructor
     */
    public ReflectiveGetter(String modelIn, String modelVl)
    {
        super(modelIn, modelVl);

        initSignatures();
        addSignature(OBJECT_TYPE,
                        NO_TYPE,
                        LongValue.class);
    }

    /** {@inheritDoc} */
    @Override
    public ValueWrapper evaluate()
                                  throws CodedException
    {
        int gOp = ReflectiveLookup.flipCount;

        // Arguments must be evaluated before leftValue is read; the cast below relies on the
        // registered signature having made the left operand an object.
        evaluateArguments();

        ObjectWrapper arg1 = (ObjectWrapper)this.leftValue.getNode();
        // The address comes from the model object behind the wrapper, not from the wrapper itself.
        long address = arg1.getModelObject().getAddress();

        ValueWrapper vwResult = new ValueWrapper(new LongValue(address));

        if (FlowControl.counter != 0)
        {
            gOp++;
            ReflectiveLookup.flipCount = gOp;
        }

        return vwResult;
    }
}
