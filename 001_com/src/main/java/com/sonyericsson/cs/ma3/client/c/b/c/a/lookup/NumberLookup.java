/*
 * Turns a script argument carrying a NumberType into the code of its ResourceSetting and returns
 * that code as a LongValue. The constructor drops the inherited overloads and registers one
 * triple. resolve reads the argument only after resolveTypes has filled it. In debug mode each
 * resolve also increments the counter that StringLookup reads to choose its branches.
 */
package com.sonyericsson.cs.ma3.client.c.b.c.a.lookup;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.ma3.client.config.ParseException2;
import com.sonyericsson.cs.ma3.client.dispatch.Element2;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.LongValue;
import com.sonyericsson.cs.ma3.client.operation.StackOperation;
import com.sonyericsson.cs.ma3.client.config.dispatch.types.NumberType;
import com.sonyericsson.cs.ma3.client.dispatch2.ArgumentValue;
import com.sonyericsson.cs.ma3.client.result.resource.ResourceSetting;

public class NumberLookup extends StackOperation
{
    public NumberLookup( String name, String title )
    {
        super( name, title );

        clearOverloads();

        addOverloadTriple( signatureAd, signatureE, LongValue.class );

    }

    @Override
    public ArgumentValue resolve() throws ParseException2 {
        // The counter is read before any work and written back incremented only in debug mode, so
        // a failing resolveTypes or cast leaves it unchanged.
        int dbg = StringLookup.callCount;
        
        resolveTypes();

        ResourceSetting settings = ((NumberType)argument.getValue()).getSetting();

        Element2 value = new LongValue( settings.getCode() );

        ArgumentValue rc = new ArgumentValue( value );
        
        if( Log.debugMode ) {
            dbg++;
            StringLookup.callCount = dbg;
        }
        return rc;

    }
}
