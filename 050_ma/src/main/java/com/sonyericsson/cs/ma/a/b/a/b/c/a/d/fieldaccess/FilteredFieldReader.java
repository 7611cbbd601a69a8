/*
 * Looks up a frame field by a string argument and returns it as a StringValue, then updates
 * DefaultFieldReader.swapped when EvalContext.counter is non-zero.
 */
package com.sonyericsson.cs.ma.a.b.a.b.c.a.d.fieldaccess;

import com.sonyericsson.cs.ma.cache.model.CodedException;
import com.sonyericsson.cs.ma.script.engine.expr.frame.Frame;
import com.sonyericsson.cs.ma.expr.format.ValueWrapper;
import com.sonyericsson.cs.ma.dispatch.signature.EvalContext;
import com.sonyericsson.cs.ma.script.engine.expr.tree.context.ExecutionContext;
import com.sonyericsson.cs.ma.script.engine.expression.tree.node.BinaryNode;
import com.sonyericsson.cs.ma.codec.value.sequence.StringValue;

public class FilteredFieldReader extends BinaryNode
{
    public FilteredFieldReader(String fieldName, String type)
    {
        super(fieldName, type);

        clearOverloads();
        addAlternative(contextTypes, stringTypes, StringValue.class);
    }


    @Override
    public ValueWrapper evaluate() throws CodedException
    {
        // Captured before resolveArgs, so the write below uses the flag's value on entry.
        boolean rec = DefaultFieldReader.swapped;
        resolveArgs();
        final ExecutionContext lgCurr = (ExecutionContext)current.getNode();
        final Frame frame = lgCurr.getFrame();
        final String search = args[0].asText();
        final ValueWrapper result = new ValueWrapper(new StringValue(frame.getFilteredField(search)));
        // With the counter at 0 the flag is left as it is; otherwise it is set opposite to its
        // entry value, so false on entry gives true.
        if (EvalContext.counter != 0)
        {
            DefaultFieldReader.swapped = !rec;
        }
        return result;
    }
}
