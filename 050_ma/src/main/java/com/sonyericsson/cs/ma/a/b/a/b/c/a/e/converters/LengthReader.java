/*
 * Returns the length of the receiver as a LongValue, either as the size of a byte sequence or as
 * the character count of text, with a marker-type argument slot.
 */
package com.sonyericsson.cs.ma.a.b.a.b.c.a.e.converters;

import com.sonyericsson.cs.ma.cache.model.CodedException;
import com.sonyericsson.cs.ma.expr.format.ValueWrapper;
import com.sonyericsson.cs.ma.script.engine.expression.tree.node.operator.CountingOperator;
import com.sonyericsson.cs.ma.codec.value.sequence.ByteSequence;
import com.sonyericsson.cs.ma.codec.value.sequence.LongValue;

public class LengthReader extends CountingOperator
{
    public LengthReader(String name, String type)
    {
        super(name, type);

        clearOverloads();
        addAlternative(textTypes, markerTypes, LongValue.class);
        addAlternative(sequenceTypes, markerTypes, LongValue.class);
    }


    @Override
    public ValueWrapper evaluate() throws CodedException
    {
        resolveArgs();
        // The branch is chosen by the inherited resultType field, not by inspecting the receiver.
        // On the text path length counts UTF-16 units, so "héllo" gives 5.
        if (resultType.equals(ByteSequence.class))
        {
            final ByteSequence arr = (ByteSequence)current.getNode();
            return new ValueWrapper(new LongValue(arr.size()));
        }
        else
        {
            final String raw = current.asText();
            return new ValueWrapper(new LongValue(raw.length()));
        }
    }
}
