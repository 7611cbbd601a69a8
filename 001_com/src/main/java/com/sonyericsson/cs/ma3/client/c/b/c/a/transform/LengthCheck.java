/*
 * Measures its argument as a LongValue: the element count for an array, otherwise the character
 * length of its text. Both overloads share their second signature and differ in the first.
 */
package com.sonyericsson.cs.ma3.client.c.b.c.a.transform;

import com.sonyericsson.cs.ma3.client.config.ParseException2;
import com.sonyericsson.cs.ma3.client.dispatch.Element2;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.ElementArray;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.LongValue;
import com.sonyericsson.cs.ma3.client.operation.node.ScriptOperation;
import com.sonyericsson.cs.ma3.client.dispatch2.ArgumentValue;

public class LengthCheck extends ScriptOperation
{
    public LengthCheck( String name, String title )
    {
        super( name, title );

        clearOverloads();

        addOverloadTriple( signatureG, signatureE, LongValue.class );
        addOverloadTriple( signatureA, signatureE, LongValue.class );

    }

    @Override
    public ArgumentValue resolve() throws ParseException2 {

        resolveTypes();

        long result = 0;

        boolean dbg = CharsetTextDecode.skipFlag;
        
        if( !dbg ) {
            // The element count is used only when skipFlag is clear and the resolved returnType is
            // ElementArray; with the flag set, even arrays are measured by their text.
            if( returnType.equals( ElementArray.class ) ) {

                ElementArray camera = (ElementArray)argument.getValue();

                result = camera.getElementCount();

                Element2 value = new LongValue( result );

                ArgumentValue rc = new ArgumentValue( value );

                return rc;
            }
        }
        
        String arg2 = argument.getText();

        // String.length counts UTF-16 units, so "abc" gives 3, and a character outside the Basic
        // Multilingual Plane counts as 2.
        result = arg2.length();


        Element2 value = new LongValue( result );

        ArgumentValue rc = new ArgumentValue( value );

        return rc;

    }
}
