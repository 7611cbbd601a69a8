/*
 * Turns an array of integer codes into text. The argument must be an ElementArray, or a
 * CompositeValue whose items supply the codes. The codes become bytes through ByteUtils, and the
 * bytes are decoded either by ByteUtils.bytesToString or by the charset named in the first extra
 * argument. The decoded text passes through transform, an identity hook that subclasses such as
 * NullTerminatedDecode override. The static skipFlag changes which argument types are accepted.
 * ContainsCheck, LengthCheck, SubstringCut and TextDecode also read it, and SubstringCut toggles
 * it in debug mode.
 */
package com.sonyericsson.cs.ma3.client.c.b.c.a.transform;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.client.config.ParseException2;
import com.sonyericsson.cs.ma3.client.dispatch.Element2;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.CompositeValue;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.ElementArray;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.NullValue;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.StringValue;
import com.sonyericsson.cs.ma3.client.operation.node.ScriptOperation;
import com.sonyericsson.cs.ma3.client.dispatch2.ArgumentValue;

import java.io.UnsupportedEncodingException;

public class CharsetTextDecode extends ScriptOperation
{
    /**
     * Three message texts are decoded at class load. Entry 0 prefixes the wrong-type error, entry
     * 1 is the unsupported-encoding message, and entry 2 is the pattern in it that the encoding
     * name replaces.
     */
    private static final String[] messages4;

    /**
     * Starts false; SubstringCut flips it on each call made in debug mode.
     */
    public static boolean skipFlag = false;

    static {
        // decodes the message table
        String[] table = new String[3];
        // The table is filled in three stages: stage -1 writes index 0, stage 0 writes index 1,
        // and stage 1 writes index 2 and then publishes the table.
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
                        // The key is chosen by character position modulo 5 and applied with XOR,
                        // so positions 0 and 5 share a key.
                        switch ( pos % 5 ) {
                            case 0:
                                key = 8;
                                break;
                            case 1:
                                key = 113;
                                break;
                            case 2:
                                key = 16;
                                break;
                            case 3:
                                key = 26;
                                break;
                            default:
                                key = 108;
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
                            slot = table;
                            index = 2;
                            encoded = "";
                            stage = 1;
                            continue decode;
                        case 1:
                            slot[index] = decoded;
                            messages4 = table;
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

    public CharsetTextDecode( String name, String title )
    {
        super( name, title );

        clearOverloads();

        addOverloadTriple( signatureAD, signatureEG, StringValue.class );

    }

    @Override
    public ArgumentValue resolve() throws ParseException2 {

        // The flag is sampled once, so the type check and the code extraction below branch on the
        // same value.
        boolean dbg = skipFlag;
        
        resolveTypes();

        Element2 arg2 = argument.getValue();

        boolean result = arg2 instanceof ElementArray ;

        // With the flag clear, both ElementArray and CompositeValue are accepted; any other type
        // throws with code 3 and the value's text appended to the message.
        if( !dbg ) {
            if( !result &&
                    !( arg2 instanceof CompositeValue )
                        ) {
                throw new ParseException2(
                        messages4[0] +
                        arg2.getText(),
                        3
                        );
            }
        }
        else if( !result ) {
            // With the flag set, only an ElementArray passes this check.
            throw new ParseException2(
                    messages4[0] +
                    arg2.getText(),
                    3
                    );
        }


        int codes[] = null;

        if( !dbg) {
            // A CompositeValue is unwrapped through its items, which form an ElementArray, so both
            // accepted shapes end up as the same int array.
            if( result ) {
                codes = ((ElementArray)arg2).getValues();
            }
            else {
                CompositeValue cb = (CompositeValue)arg2;
                ElementArray b = cb.getItems();
                codes = b.getValues();
            }
        }
        else {
            // with the skip flag set every value is rejected
            CompositeValue cb = (CompositeValue)arg2;
            codes = cb.getItems().getValues();
            throw new ParseException2(
                    messages4[0] +
                    arg2.getText(),
                    3
                    );
        }

        String s1 = "";
        byte[] bytes = null;

        // A NullValue first parameter type means no encoding name was given, so ByteUtils does the
        // conversion and no charset name is looked up.
        if( paramTypes[0].equals( NullValue.class ) ) {
            
            bytes = ByteUtils.intsToBytes( codes );
            
            String s = ByteUtils.bytesToString( bytes );
            s1 = transform( s );
            
        }
        else {
            
            String encoding = arguments[0].getText();

            try {
                bytes = ByteUtils.intsToBytes( codes );

                String s = new String( bytes, encoding );
                s1 = transform( s );

            }
            catch( UnsupportedEncodingException e ) {
                // replaceFirst treats entry 2 as a regular expression and the encoding name as a
                // replacement string, so a backslash or dollar sign in the name is interpreted
                // rather than copied.
                String errorMsg = messages4[1].replaceFirst(
                        messages4[2],
                        encoding
                        );
                throw new ParseException2( errorMsg, 1 );
            }
        }

        Element2 value = new StringValue( s1 );

        ArgumentValue rc = new ArgumentValue( value );

        return rc;

    }

    /**
     * This is an identity here, so the decoded text is returned as is; an override post-processes
     * every decoded string without touching the byte handling.
     */
    public String transform( String value ) {
        return value;
    }
}
