/*
 * Decodes like StringDecoder but drops everything from the first NUL character on.
 */
package com.sonyericsson.cs.ma.a.b.a.b.c.a.e.converters;

public class TrimmingStringDecoder extends StringDecoder
{
    public TrimmingStringDecoder(String name, String type)
    {
        super(name, type);
    }


    @Override
    public String transform(String input)
    {
        // For example, a NUL at index 2 keeps only the first two characters.
        final int idx = input.indexOf(0);
        return idx >= 0 ? input.substring(0, idx) : input;
    }
}
