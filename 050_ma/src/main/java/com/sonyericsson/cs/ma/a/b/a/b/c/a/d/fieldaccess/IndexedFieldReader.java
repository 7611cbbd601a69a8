/*
 * Returns the indexed field of the receiving execution context's frame as a LongValue, under one
 * signature: a context receiver with a marker-type argument.
 */
package com.sonyericsson.cs.ma.a.b.a.b.c.a.d.fieldaccess;

import com.sonyericsson.cs.ma.cache.model.CodedException;
import com.sonyericsson.cs.ma.script.engine.expr.frame.Frame;
import com.sonyericsson.cs.ma.expr.format.ValueWrapper;
import com.sonyericsson.cs.ma.script.engine.expr.tree.context.ExecutionContext;
import com.sonyericsson.cs.ma.script.engine.expression.tree.node.BinaryNode;
import com.sonyericsson.cs.ma.codec.value.sequence.LongValue;

public class IndexedFieldReader extends BinaryNode
{

    public IndexedFieldReader(String fieldName, String type)
    {
        super(fieldName, type);

        clearOverloads();
        addAlternative(contextTypes, markerTypes, LongValue.class);
    }


    @Override
    public ValueWrapper evaluate() throws CodedException
    {
        // Unlike FilteredFieldReader and StringKeyFieldReader, this method neither reads nor
        // writes the swapped flag or EvalContext.counter.
        resolveArgs();
        final ExecutionContext lgCurr = (ExecutionContext)current.getNode();
        final Frame frame = lgCurr.getFrame();
        return new ValueWrapper(new LongValue(frame.getIndexedField()));
    }
}
