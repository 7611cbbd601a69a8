/*
 * Returns a BooleanValue telling whether the argument matches any element of the receiving
 * sequence. Three signatures take a text, byte or marker-type argument.
 */
package com.sonyericsson.cs.ma.a.b.a.b.c.a.e.converters;

import com.sonyericsson.cs.ma.cache.model.CodedException;
import com.sonyericsson.cs.ma.expr.format.ValueWrapper;
import com.sonyericsson.cs.ma.dispatch.signature.Element;
import com.sonyericsson.cs.ma.script.engine.expression.tree.node.operator.CountingOperator;
import com.sonyericsson.cs.ma.codec.value.sequence.BooleanValue;

public class ByteSearchMatcher extends CountingOperator
{

    public ByteSearchMatcher(String name, String type)
    {
        super(name, type);

        clearOverloads();
        addAlternative(sequenceTypes, textTypes, BooleanValue.class);
        addAlternative(sequenceTypes, byteTypes, BooleanValue.class);
        addAlternative(sequenceTypes, markerTypes, BooleanValue.class);
    }


    @Override
    public ValueWrapper evaluate() throws CodedException
    {
        final boolean rec = StringDecoder.swapped;
        resolveArgs();

        // True means the next step is the bounds check and false means comparing objects[objIdx].
        // A false swapped flag on entry starts the loop at the check, a true one at the comparison
        // of index 0.
        boolean isRecursive = !rec;
        int objIdx = 0;

        final Element lgCurr = current.getNode();
        final Element[] objects = lgCurr.getElements();
        final Element search = args[0].getNode();
        ValueWrapper result;
        while (true)
        {
            if (isRecursive)
            {
                if (objIdx < objects.length)
                {
                    isRecursive = false;
                    continue;
                }
                result = new ValueWrapper(new BooleanValue(false));
                break;
            }
            // Example: with elements a, b, c where only b matches, the loop checks 0 < 3, a fails,
            // objIdx becomes 1, it checks 1 < 3, b matches, and the result is true. If nothing
            // matches, objIdx reaches 3 and the result is false.
            if (!search.matches(objects[objIdx]))
            {
                objIdx++;
                isRecursive = true;
                continue;
            }
            result = new ValueWrapper(new BooleanValue(true));
            break;
        }

        return result;
    }
}
