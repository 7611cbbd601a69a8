/*
 * Converts the main argument's text into an ElementArray of byte codes, the opposite direction to
 * CharsetTextDecode. Without an encoding name, the bytes come from ByteUtils.stringToBytes;
 * otherwise they come from String.getBytes with the named charset. An unknown charset becomes a
 * ParseException2 built from the decoded message table. When CharsetTextDecode.skipFlag is set,
 * the encoding argument is always read, whatever the parameter types.
 */
package com.sonyericsson.cs.ma3.client.c.b.c.a.transform;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.client.config.ParseException2;
import com.sonyericsson.cs.ma3.client.dispatch.Element2;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.ElementArray;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.NullValue;
import com.sonyericsson.cs.ma3.client.operation.node.ScriptOperation;
import com.sonyericsson.cs.ma3.client.dispatch2.ArgumentValue;

import java.io.UnsupportedEncodingException;

public class TextDecode extends ScriptOperation
{
    /**
     * Two message texts are decoded at class load: entry 0 is the unsupported-encoding message,
     * and entry 1 is the pattern in it that the encoding name replaces.
     */
    private static final String[] messages3;

    static {
        // decodes the message table
        String[] table = new String[2];
        // Uses the same staged scheme as the other message tables: stage -1 writes index 0, then
        // stage 0 writes index 1 and publishes the table.
        String[] slot = table;
        int index = 0;
        String encoded = "";
        int stage = -1;
        decode: while ( true ) {
            int current = stage;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int mode = 1;
            while ( true ) {
                if ( mode == 0 ) {
                    char[] work = buffer;
                    int at = pos;
                    while ( true ) {
                        char ch = work[at];
                        int key;
                        // Each character is XORed with one of five keys, picked by its position
                        // modulo 5.
                        switch ( pos % 5 ) {
                            case 0:
                                key = 63;
                                break;
                            case 1:
                                key = 121;
                                break;
                            case 2:
                                key = 85;
                                break;
                            case 3:
                                key = 101;
                                break;
                            default:
                                key = 104;
                                break;
                        }
                        work[at] = (char) ( ch ^ key );
                        pos++;
                        if ( limit != 0 ) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    mode = 1;
                    continue;
                }
                if ( limit <= pos ) {
                    String decoded = new String( buffer ).intern();
                    switch ( current ) {
                        case 0:
                            slot[index] = decoded;
                            messages3 = table;
                            break decode;
                        default:
                            slot[index] = decoded;
                            slot = table;
                            index = 1;
                            encoded = "";
                            stage = 0;
                            continue decode;
                    }
                }
                mode = 0;
            }
        }
    }

    public TextDecode( String name, String title )
    {
        super( name, title );

        clearOverloads();

        // Single overload whose result type is ElementArray, matching the array built at the end
        // of resolve.
        addOverloadTriple( signatureG, signatureEG, ElementArray.class );

    }

    @Override
    public ArgumentValue resolve() throws ParseException2 {

        resolveTypes();

        String arg2 = argument.getText();

        byte[] arg1 = null;
        
        if( !CharsetTextDecode.skipFlag ) {
            // A NullValue first parameter type means no encoding name was supplied, so ByteUtils
            // does the conversion.
            if( paramTypes[0].equals( NullValue.class ) ) {
                
                arg1 = ByteUtils.stringToBytes( arg2 );
                
            }
            else {
                
                String encoding = arguments[0].getText();

                try {
                    // getBytes with a known charset maps each character to its encoded bytes; in
                    // UTF-8, "é" becomes two bytes while "a" stays one.
                    arg1 = arg2.getBytes( encoding );
                }
                catch( UnsupportedEncodingException e ) {
                    // replaceFirst reads entry 1 as a regular expression and the encoding name as
                    // a replacement string, so backslashes or dollar signs in the name are
                    // interpreted.
                    String errorMsg = messages3[0].replaceFirst(
                            messages3[1],
                            encoding
                            );
                    throw new ParseException2( errorMsg, 1 );
                }
            }
        }
        else {
            // With skipFlag set, the encoding is taken from the first extra argument even when its
            // parameter type is NullValue.
            String encoding = arguments[0].getText();

            try {
                arg1 = arg2.getBytes( encoding );
            }
            catch( UnsupportedEncodingException e ) {
                String errorMsg = messages3[0].replaceFirst(
                        messages3[1],
                        encoding
                        );
                throw new ParseException2( errorMsg, 1 );
            }
            
        }

        
        // ByteUtils converts each byte into an int code, and the codes become the elements of the
        // returned array.
        int[] arr1 = ByteUtils.bytesToUnsignedInts( arg1 );

        Element2 value = new ElementArray( arr1 );

        ArgumentValue rc = new ArgumentValue( value );

        return rc;

    }
}
