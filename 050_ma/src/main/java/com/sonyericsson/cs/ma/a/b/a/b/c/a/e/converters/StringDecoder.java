/*
 * Decodes the receiver's byte values into a StringValue with the charset the argument names, or
 * with ISO-8859-1 when the argument is the encoding marker, then passes the text through the
 * overridable transform hook. The shared swapped flag, read on entry, decides whether the receiver
 * is accepted, and the method may advance EvalContext.counter.
 */
package com.sonyericsson.cs.ma.a.b.a.b.c.a.e.converters;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.velnenor.cs.generic.charset.StandardCharset;
import com.sonyericsson.cs.ma.cache.model.CodedException;
import com.sonyericsson.cs.ma.expr.format.ValueWrapper;
import com.sonyericsson.cs.ma.dispatch.signature.Element;
import com.sonyericsson.cs.ma.dispatch.signature.EvalContext;
import com.sonyericsson.cs.ma.script.engine.expression.tree.node.operator.CountingOperator;
import com.sonyericsson.cs.ma.codec.value.sequence.ArrayValue;
import com.sonyericsson.cs.ma.codec.value.sequence.ByteEncodingMarker;
import com.sonyericsson.cs.ma.codec.value.sequence.ByteSequence;
import com.sonyericsson.cs.ma.codec.value.sequence.StringValue;

import java.io.UnsupportedEncodingException;

public class StringDecoder extends CountingOperator
{
    /**
     * Shared by the converters: ByteSearchMatcher and StringEncoder read it, and StringEncoder
     * sets it once EvalContext.counter is non-zero.
     */
    public static boolean swapped;

    /**
     * Entry 0 prefixes the unsupported-receiver message, entry 1 is the charset error template,
     * and entry 2 is the pattern in that template that the charset name replaces.
     */
    private static final String[] decodedNames;

    public StringDecoder(String name, String type)
    {
        super(name, type);
        clearOverloads();
        addAlternative(byteTypes, charsetTypes, StringValue.class);
    }


    @Override
    public ValueWrapper evaluate() throws CodedException
    {
        final boolean recursion = swapped;
        resolveArgs();

        final Element lgCurr = current.getNode();

        int objects[];
        // A break happens only when the flag was false on entry, and each break comes after
        // objects has been assigned. Otherwise a byte sequence first advances the counter, and
        // every path ends at the throw with code 3.
        determineBytes:
        {
            if (lgCurr instanceof ByteSequence)
            {
                objects = ((ByteSequence)lgCurr).getValues();
                if (!recursion)
                {
                    break determineBytes;
                }
                EvalContext.counter++;
            }
            if (lgCurr instanceof ArrayValue)
            {
                objects = ((ArrayValue)lgCurr).getContent().getValues();
                if (!recursion)
                {
                    break determineBytes;
                }
            }
            throw new CodedException(new StringBuilder().append(decodedNames[0]).append(lgCurr.getTypeName())
                .toString(), 3);
        }

        final String result;
        if (!argTypes[0].equals(ByteEncodingMarker.class))
        {
            final String charsetStr = args[0].asText();
            try
            {
                final byte signed[] = ByteUtils.unsignedByteToSignedByte(objects);
                result = new String(signed, charsetStr);
            }
            catch (final UnsupportedEncodingException e)
            {
                // replaceFirst reads entry 2 as a regular expression and puts the charset name in
                // place of its first match.
                final String message = decodedNames[1].replaceFirst(decodedNames[2], charsetStr);
                throw new CodedException(message, 1);
            }
        }
        else
        {
            final byte signed[] = ByteUtils.unsignedByteToSignedByte(objects);
            result = ByteUtils.bytesToString(signed, StandardCharset.ISO_8859_1_CHARSET, false);
        }
        // Both decoding paths go through transform, which here returns its input unchanged and in
        // TrimmingStringDecoder cuts the text at the first NUL.
        return new ValueWrapper(new StringValue(transform(result)));
    }

    public String transform(String input)
    {
        return input;
    }


    // Strings are kept XOR-obfuscated and decoded once when the class loads.
    static
    {
        final String[] raw = { "", "", "" };
        for (int count = 0; count < raw.length; count++)
        {
            final char[] arr = raw[count].toCharArray();
            for (int pos = 0; pos < arr.length; pos++)
            {
                final int key;
                switch (pos % 5)
                {
                    case 0:
                        key = 71;
                        break;
                    case 1:
                        key = 9;
                        break;
                    case 2:
                        key = 48;
                        break;
                    case 3:
                        key = 84;
                        break;
                    default:
                        key = 109;
                        break;
                }
                arr[pos] = (char)(arr[pos] ^ key);
            }
            raw[count] = new String(arr).intern();
        }
        decodedNames = raw;
    }
}
