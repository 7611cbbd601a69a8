/*
 * Returns the part of the receiver's text between two index arguments as a StringValue.
 */
package com.sonyericsson.cs.ma.a.b.a.b.c.a.e.converters;

import com.sonyericsson.cs.ma.cache.model.CodedException;
import com.sonyericsson.cs.ma.expr.format.ValueWrapper;
import com.sonyericsson.cs.ma.script.engine.expression.tree.node.operator.CountingOperator;
import com.sonyericsson.cs.ma.codec.value.sequence.StringValue;

public class SubstringReader extends CountingOperator
{
    public SubstringReader(String parserName, String type)
    {
        super(parserName, type);
        setCount(2);
        clearOverloads();
        addSignatureArray(new Class<?>[][]{ textTypes, indexTypes, indexTypes }, StringValue.class);
    }


    @Override
    public ValueWrapper evaluate() throws CodedException
    {
        resolveArgs();
        final String actual = current.asText();
        // Both indices are narrowed from long to int by a cast, then substring keeps the begin
        // index and excludes the end, so "abcdef" with 1 and 4 gives "bcd". A negative begin, an
        // end past the length, or a begin after the end throws StringIndexOutOfBoundsException.
        final int intValFirst = (int)args[0].asLong();
        final int intValEnd = (int)args[1].asLong();
        return new ValueWrapper(new StringValue(actual.substring(intValFirst, intValEnd)));
    }
}
