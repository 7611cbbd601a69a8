/*
 * Looks up a frame field by a string key argument and returns it as a LongValue. When
 * DefaultFieldReader.swapped was set on entry, it also increments EvalContext.counter, and a
 * non-zero counter is the condition for FilteredFieldReader's flag rewrite.
 */
package com.sonyericsson.cs.ma.a.b.a.b.c.a.d.fieldaccess;

import com.sonyericsson.cs.ma.cache.model.CodedException;
import com.sonyericsson.cs.ma.script.engine.expr.frame.Frame;
import com.sonyericsson.cs.ma.expr.format.ValueWrapper;
import com.sonyericsson.cs.ma.dispatch.signature.EvalContext;
import com.sonyericsson.cs.ma.script.engine.expr.tree.context.ExecutionContext;
import com.sonyericsson.cs.ma.script.engine.expression.tree.node.BinaryNode;
import com.sonyericsson.cs.ma.codec.value.sequence.LongValue;

public class StringKeyFieldReader extends BinaryNode
{

    public StringKeyFieldReader(String fieldName, String type)
    {
        super(fieldName, type);

        clearOverloads();
        addAlternative(contextTypes, stringTypes, LongValue.class);
    }


    @Override
    public ValueWrapper evaluate() throws CodedException
    {
        // Read before resolveArgs, so evaluating the argument cannot change whether the counter
        // moves.
        boolean rec = DefaultFieldReader.swapped;
        resolveArgs();
        final ExecutionContext lgCurr = (ExecutionContext)current.getNode();
        final Frame frame = lgCurr.getFrame();
        final String search = args[0].asText();
        final ValueWrapper result = new ValueWrapper(new LongValue(frame.getStringKeyField(search)));
        // The increment comes after the lookup, so a lookup that throws leaves the counter
        // unchanged.
        if (rec)
        {
            EvalContext.counter++;
        }
        return result;
    }
}
