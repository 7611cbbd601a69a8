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

        setArgumentCount( 2 );

        resetSignatures();

        addSignatureTypes(
                new Class[][] { this.strings, this.integers, this.integers },
                StringValue.class
                );

    }

    @Override
    public ArgumentValue resolve() throws ParseException2 {

        boolean dbg = CharsetTextDecode.skipFlag;
        
        evaluateArguments();

        String arg3 = receiver.getText();
        int arg2 = (int)args[0].getLong();
        int arg1 = (int)args[1].getLong();

        String result = arg3.substring( arg2, arg1 );

        Element2 value = new StringValue( result );

        ArgumentValue rc = new ArgumentValue( value );
        
        if( Log.debugMode ) {
            CharsetTextDecode.skipFlag = !dbg;
        }

        return rc;

    }
}
