/*
 * Tests whether any element of the main argument matches the first extra argument and returns the
 * answer as a BooleanValue. The three registered overloads share their first signature and differ
 * only in the second.
 */
package com.sonyericsson.cs.ma3.client.c.b.c.a.transform;

import com.sonyericsson.cs.ma3.client.config.ParseException2;
import com.sonyericsson.cs.ma3.client.dispatch.Element2;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.BooleanValue;
import com.sonyericsson.cs.ma3.client.operation.node.ScriptOperation;
import com.sonyericsson.cs.ma3.client.dispatch2.ArgumentValue;

public class ContainsCheck extends ScriptOperation
{
    public ContainsCheck( String name, String title )
    {
        super( name, title );

        clearOverloads();

        addOverloadTriple( signatureA, signatureG, BooleanValue.class );
        addOverloadTriple( signatureA, signatureAD, BooleanValue.class );
        addOverloadTriple( signatureA, signatureE, BooleanValue.class );

    }

    @Override
    public ArgumentValue resolve() throws ParseException2 {

        boolean dbg = CharsetTextDecode.skipFlag;
        
        resolveTypes();

        Element2 arr = argument.getValue();

        // An empty array leaves the loop unentered, so the result is false.
        Element2[] values = arr.toElements();

        Element2 needle = arguments[0].getValue();

        boolean result = false;

        for( int i=0; i<values.length; i++ )
        {
            // Matching is delegated to the needle's matches method, and the scan stops at the
            // first hit.
            if( needle.matches( values[i] ) )
            {
                result = true;
                break;
            }
            
            // With skipFlag set, the loop ends after the first element, so only values[0] is
            // compared; for [a, b] and needle b the result is false.
            if( dbg ) {
                break;
            }
        }

        Element2 value = new BooleanValue( result );

        ArgumentValue rc = new ArgumentValue( value );

        return rc;

    }
}
