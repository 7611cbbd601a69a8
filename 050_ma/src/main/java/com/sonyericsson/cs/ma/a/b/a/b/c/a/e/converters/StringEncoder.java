/*
 * Encodes the receiver's text into a ByteSequence with the charset the argument names, or with
 * ISO-8859-1 when the argument is the encoding marker. After encoding, it sets
 * StringDecoder.swapped to the opposite of its entry value whenever EvalContext.counter is
 * non-zero. The error message for an unknown charset comes from decodedNames, which the static
 * initializer builds.
 */
package com.sonyericsson.cs.ma.a.b.a.b.c.a.e.converters;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.velnenor.cs.generic.charset.StandardCharset;
import com.sonyericsson.cs.ma.cache.model.CodedException;
import com.sonyericsson.cs.ma.expr.format.ValueWrapper;
import com.sonyericsson.cs.ma.dispatch.signature.EvalContext;
import com.sonyericsson.cs.ma.script.engine.expression.tree.node.operator.CountingOperator;
import com.sonyericsson.cs.ma.codec.value.sequence.ByteEncodingMarker;
import com.sonyericsson.cs.ma.codec.value.sequence.ByteSequence;

import java.io.UnsupportedEncodingException;

public class StringEncoder extends CountingOperator
{
    /**
     * Entry 1 is the charset error template and entry 0 is the pattern the charset name replaces,
     * whereas StringDecoder keeps that pattern at index 2.
     */
    private static final String[] decodedNames;

    public StringEncoder(String name, String type)
    {
        super(name, type);
        clearOverloads();
        addAlternative(textTypes, charsetTypes, ByteSequence.class);
    }

    @Override
    public ValueWrapper createArgument() throws CodedException
    {
        return evaluate();
    }


    @Override
    public ValueWrapper evaluate() throws CodedException
    {
        // Captured before resolveArgs, so the write at the end uses the value the flag had on
        // entry.
        final boolean recursion = StringDecoder.swapped;
        resolveArgs();
        final String string = current.asText();
        byte[] arr = null;
        if (!argTypes[0].equals(ByteEncodingMarker.class))
        {
            final String charsetStr = args[0].asText();
            try
            {
                arr = string.getBytes(charsetStr);
            }
            catch (final UnsupportedEncodingException e)
            {
                // An unknown charset name becomes CodedException code 1, with replaceFirst
                // treating entry 0 as a regular expression.
                final String message = decodedNames[1].replaceFirst(decodedNames[0], charsetStr);
                throw new CodedException(message, 1);
            }
        }
        else
        {
            arr = ByteUtils.stringToBytes(string, -1, StandardCharset.ISO_8859_1_CHARSET, false);
        }
        // The byte array goes through ByteUtils.signedByteToUnsignedByte to build the
        // ByteSequence, the counterpart of the conversion StringDecoder makes before decoding.
        final ValueWrapper wrapper = new ValueWrapper(new ByteSequence(ByteUtils.signedByteToUnsignedByte(arr)));
        if (EvalContext.counter != 0)
        {
            StringDecoder.swapped = !recursion;
        }
        return wrapper;
    }


    // Strings are kept XOR-obfuscated and decoded once when the class loads.
    static
    {
        final String[] raw = { "", "" };
        for (int count = 0; count < raw.length; count++)
        {
            final char[] arr = raw[count].toCharArray();
            for (int pos = 0; pos < arr.length; pos++)
            {
                final int key;
                switch (pos % 5)
                {
                    case 0:
                        key = 31;
                        break;
                    case 1:
                        key = 23;
                        break;
                    case 2:
                        key = 84;
                        break;
                    case 3:
                        key = 51;
                        break;
                    default:
                        key = 46;
                        break;
                }
                arr[pos] = (char)(arr[pos] ^ key);
            }
            raw[count] = new String(arr).intern();
        }
        decodedNames = raw;
    }
}
