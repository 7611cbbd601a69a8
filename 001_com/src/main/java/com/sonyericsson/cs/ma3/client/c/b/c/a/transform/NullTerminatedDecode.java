/*
 * Decodes as CharsetTextDecode does but keeps only the text before the first NUL character, so
 * "ab\0cd" becomes "ab"; text without a NUL is returned unchanged.
 */
package com.sonyericsson.cs.ma3.client.c.b.c.a.transform;

public class NullTerminatedDecode extends CharsetTextDecode
{
    public NullTerminatedDecode( String name, String title )
    {
        super( name, title );
    }

    @Override
    public String transform( String value ) {
        int cut = value.indexOf( 0 );
        if( cut >= 0 ) {
            value = value.substring( 0, cut );
        }

        return value;

    }
}
