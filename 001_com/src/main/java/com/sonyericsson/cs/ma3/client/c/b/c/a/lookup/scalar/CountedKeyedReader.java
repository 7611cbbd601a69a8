/*
 * Looks up a named property on the Resource behind an ArgNode argument and returns it as a
 * StringValue. The property name is the text of the first extra argument. In debug mode each call
 * increments the counter kept in CountedItemReader, which KeyedItemReader reads to decide whether
 * to toggle the debug flag.
 */
package com.sonyericsson.cs.ma3.client.c.b.c.a.lookup.scalar;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.ma3.client.config.ParseException2;
import com.sonyericsson.cs.ma3.client.dispatch.Element2;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.StringValue;
import com.sonyericsson.cs.ma3.client.operation.StackOperation;
import com.sonyericsson.cs.ma3.client.config.dispatch.types.ArgNode;
import com.sonyericsson.cs.ma3.client.dispatch2.ArgumentValue;
import com.sonyericsson.cs.ma3.client.result.resource.Resource;

public class CountedKeyedReader extends StackOperation
{
    public CountedKeyedReader( String name, String title )
    {
        super( name, title );

        clearOverloads();

        addOverloadTriple( signatureAb, signatureGBF, StringValue.class );

    }

    @Override
    public ArgumentValue resolve() throws ParseException2 {
    	
    	// The counter is read before resolving and written back incremented only when debug mode
    	// is on, so an exception earlier leaves it unchanged.
    	int dbg = CountedItemReader.callCount;
        
        resolveTypes();

        Element2 value = null;

        ArgNode node = (ArgNode)argument.getValue();

        Resource resource = node.getResource();

        String attribName = arguments[0].getText();

        String paramValue = resource.getProperty( attribName );

        value = new StringValue( paramValue );

        ArgumentValue rc = new ArgumentValue( value );
        
        if( Log.debugMode ) {
            dbg++;
        	CountedItemReader.callCount = dbg;
        }

        return rc;

    }
}
