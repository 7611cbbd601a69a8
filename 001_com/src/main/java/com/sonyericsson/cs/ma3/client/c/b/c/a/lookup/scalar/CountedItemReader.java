/*
 * Resolves an ArgNode argument to its Resource's path and returns it as a StringValue, using the
 * single overload registered in the constructor; resolveTypes must run first so that argument
 * holds the node.
 */
package com.sonyericsson.cs.ma3.client.c.b.c.a.lookup.scalar;

import com.sonyericsson.cs.ma3.client.config.ParseException2;
import com.sonyericsson.cs.ma3.client.dispatch.Element2;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.StringValue;
import com.sonyericsson.cs.ma3.client.operation.StackOperation;
import com.sonyericsson.cs.ma3.client.config.dispatch.types.ArgNode;
import com.sonyericsson.cs.ma3.client.dispatch2.ArgumentValue;
import com.sonyericsson.cs.ma3.client.result.resource.Resource;

public class CountedItemReader extends StackOperation
{
    /**
     * Shared counter that this class does not touch: CountedKeyedReader increments it in debug
     * mode, and both CountedKeyedReader and KeyedItemReader read it.
     */
    public static int callCount = 0;
    
    public CountedItemReader( String name, String title )
    {
        super( name, title );

        clearOverloads();

        addOverloadTriple( signatureAb, signatureE, StringValue.class );

    }

    @Override
    public ArgumentValue resolve() throws ParseException2 {

        resolveTypes();

        Element2 value = null;

        ArgNode node = (ArgNode)argument.getValue();

        Resource resource = node.getResource();

        String paramValue = resource.getPath();

        value = new StringValue( paramValue );

        ArgumentValue rc = new ArgumentValue( value );

        return rc;

    }
}
