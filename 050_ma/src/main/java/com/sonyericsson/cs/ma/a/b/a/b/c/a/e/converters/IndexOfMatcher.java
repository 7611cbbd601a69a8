/*
 * Returns the position of the argument's text within the receiver's text as a LongValue, accepting
 * a string and text pair in either order.
 */
package com.sonyericsson.cs.ma.a.b.a.b.c.a.e.converters;

import com.sonyericsson.cs.ma.cache.model.CodedException;
import com.sonyericsson.cs.ma.expr.format.ValueWrapper;
import com.sonyericsson.cs.ma.script.engine.expression.tree.node.operator.CountingOperator;
import com.sonyericsson.cs.ma.codec.value.sequence.LongValue;

public class IndexOfMatcher extends CountingOperator
{
    public IndexOfMatcher(String name, String type)
    {
        super(name, type);

        clearOverloads();
        addAlternative(stringTypes, textTypes, LongValue.class);
        addAlternative(textTypes, stringTypes, LongValue.class);
    }


    @Override
    public ValueWrapper evaluate() throws CodedException
    {
        resolveArgs();
        final String str = current.asText();
        final String search = args[0].asText();
        // indexOf gives the first match: "abcabc" searched for "ca" gives 2, a missing text gives
        // -1, and an empty search gives 0.
        return new ValueWrapper(new LongValue(str.indexOf(search)));
    }
}
