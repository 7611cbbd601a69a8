/*
 * Cuts a piece out of the main argument's text between two numeric arguments and returns it as a
 * StringValue, using one overload of three signatures. In debug mode every call flips
 * CharsetTextDecode.skipFlag, which changes how the decoding and checking operations that read it
 * behave.
 */
package com.sonyericsson.cs.ma3.client.c.b.c.a.transform;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.ma3.client.config.ParseException2;
import com.sonyericsson.cs.ma3.client.dispatch.Element2;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.StringValue;
import com.sonyericsson.cs.ma3.client.operation.node.ScriptOperation;
import com.sonyericsson.cs.ma3.client.dispatch2.ArgumentValue;

public class SubstringCut extends ScriptOperation
{
    public SubstringCut( String name, String title )
    {
        super( name, title );

        setCount( 2 );

        clearOverloads();

        appendOverload(
                new Class[][] { signatureG, signatureF, signatureF },
                StringValue.class
                );

    }

    @Override
    public ArgumentValue resolve() throws ParseException2 {

        boolean dbg = CharsetTextDecode.skipFlag;
        
        resolveTypes();

        String arg3 = argument.getText();
        // The begin and end indexes come from the two extra arguments, each narrowed from long to
        // int.
        int arg2 = (int)arguments[0].getLong();
        int arg1 = (int)arguments[1].getLong();

        // String.substring takes an inclusive begin and an exclusive end, so "abcdef" with 1 and 4
        // gives "bcd". Out-of-range indexes, or a begin greater than the end, throw
        // StringIndexOutOfBoundsException.
        String result = arg3.substring( arg2, arg1 );

        Element2 value = new StringValue( result );

        ArgumentValue rc = new ArgumentValue( value );
        
        if( Log.debugMode ) {
            CharsetTextDecode.skipFlag = !dbg;
        }

        return rc;

    }
}
