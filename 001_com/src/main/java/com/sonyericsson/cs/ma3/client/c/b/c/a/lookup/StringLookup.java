/*
 * Resolves a NumberType argument to text from its ResourceSetting: the setting's message when no
 * parameter name is given, otherwise the value stored under that name. resolveAlt also checks the
 * child at index 1. A string result there goes to Validator.checkResponseStatus, and a failure
 * becomes a ParseException2. A null result is accepted, and any other type only adds a Callback
 * result. Both methods branch on the shared callCount, which NumberLookup increments in debug
 * mode. resolve flips Log.debugMode whenever that counter is nonzero, so the two classes drive
 * each other's state.
 */
package com.sonyericsson.cs.ma3.client.c.b.c.a.lookup;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.ma3.client.config.Callback;
import com.sonyericsson.cs.ma3.client.config.ParseException2;
import com.sonyericsson.cs.ma3.client.dispatch.Element2;
import com.sonyericsson.cs.ma3.client.dispatch.Node;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.NullValue;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.StringValue;
import com.sonyericsson.cs.ma3.client.operation.StackOperation;
import com.sonyericsson.cs.ma3.client.config.dispatch.types.NumberType;
import com.sonyericsson.cs.ma3.client.dispatch2.ArgumentValue;
import com.sonyericsson.cs.ma3.client.result.resource.ResourceSetting;
import com.sonyericsson.cs.ma3.client.script.ScriptException;
import com.sonyericsson.cs.ma3.client.script.Validator;

public class StringLookup extends StackOperation
{
    /**
     * Message texts are built once by the static block. Entry 0 is the ParseException2 message
     * used when validation fails, and entry 1 is the text of the Callback added in resolveAlt.
     */
    private static final String[] messages2;

    /**
     * Shared mutable counter, written by NumberLookup and read at the start of both methods here;
     * zero selects the checking branches.
     */
    public static int callCount = 0;

    static {
        // decodes the message table
        String[] table = new String[2];
        // The table is filled in two stages: stage -1 writes index 0 and switches to stage 0,
        // which writes index 1 and then publishes the table into messages2.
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
                        switch ( pos % 5 ) {
                            case 0:
                                key = 44;
                                break;
                            case 1:
                                key = 43;
                                break;
                            case 2:
                                key = 101;
                                break;
                            case 3:
                                key = 85;
                                break;
                            default:
                                key = 15;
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
                // Once every character has been processed, the buffer becomes an interned string,
                // and the stage decides whether to decode another entry or finish.
                if ( limit <= pos ) {
                    String decoded = new String( buffer ).intern();
                    switch ( current ) {
                        case 0:
                            slot[index] = decoded;
                            messages2 = table;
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

    public StringLookup( String name, String title ) {

        super( name, title );

        clearOverloads();

        addOverloadTriple( signatureAd, signatureEG, StringValue.class );

    }

    @Override
    public ArgumentValue resolveAlt() throws ParseException2 {

        int dbg = callCount;
        
        ArgumentValue rc = super.resolveAlt();

        Node target = this;

        // With the counter at zero, only a node with exactly one argument is checked further, and
        // the checked value comes from its child at index 1. Any other count returns the parent's
        // result unchanged.
        if( dbg == 0 ) {
            if( count != 1 ) {
                return rc;
            }
            target = childAt( 1 );
        }

        Element2 bu = target.resolveAlt().getValue();

        boolean matches = bu instanceof StringValue;

        if( dbg == 0 ) {
            if( matches ) {

                // The child is resolved again here to get its text for validation, in addition to
                // the resolveAlt call above.
                String checkMsg = childAt( 1 ).resolve().getText();

                try {

                    Validator.checkResponseStatus( checkMsg );

                }
                catch( ScriptException e ) {

                    // The ScriptException is replaced rather than wrapped, so its own message does
                    // not reach the caller.
                    throw new ParseException2( messages2[0], 1 );

                }

                if( dbg == 0 ) 
                    return rc;

            }
            // A non-string result is still accepted when it is a NullValue; any other value type
            // falls through to the Callback below.
            matches = bu instanceof NullValue;
        }

        if( !matches ) { 
            // The problem is reported as a result, not thrown, so resolution continues and rc is
            // still returned.
            addResult( new Callback( 1, 1,
                    messages2[1] ) );
        }

        return rc;

    }

    @Override
    public ArgumentValue resolve() throws ParseException2 {

        int dbg = callCount;
        
        resolveTypes();

        ResourceSetting settings = ((NumberType)argument.getValue()).getSetting();

        Element2 value = null;

        // A NullValue first parameter type means no parameter name was supplied, so the setting's
        // general message is returned. This shortcut is taken only while the counter is zero.
        if( dbg == 0) {
            if( paramTypes[0].equals( NullValue.class ) ) {
                value = new StringValue( settings.getMessage() );
                return new ArgumentValue( value );
                
            }
        }

        String param = arguments[0].getText();

        String settingVal = "";
        try {
            // Any exception from the lookup, checked or not, is turned into a ParseException2
            // carrying the original message.
            settingVal = settings.getParameter( param );
        }
        catch( Exception e ) {
            throw new ParseException2( e.getMessage(), 1 );
        }

        value = new StringValue( settingVal );

        ArgumentValue rc = new ArgumentValue( value );

        // A nonzero counter toggles the global debug flag on each call, and that flag decides
        // whether NumberLookup keeps incrementing the counter.
        if( dbg != 0) {
            Log.debugMode = !Log.debugMode;
        }

        return rc;

    }
}
