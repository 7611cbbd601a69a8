/*
 * Returns the position of the first occurrence of one argument's text inside the main argument's
 * text as a LongValue. The two overloads list the same two signatures in swapped order.
 */
package com.sonyericsson.cs.ma3.client.c.b.c.a.transform;

import com.sonyericsson.cs.ma3.client.config.ParseException2;
import com.sonyericsson.cs.ma3.client.dispatch.Element2;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.LongValue;
import com.sonyericsson.cs.ma3.client.operation.node.ScriptOperation;
import com.sonyericsson.cs.ma3.client.dispatch2.ArgumentValue;

public class IndexOfCheck extends ScriptOperation
{
    public IndexOfCheck( String name, String title )
    {
        super( name, title );

        clearOverloads();

        addOverloadTriple( signatureGBF, signatureG, LongValue.class );
        addOverloadTriple( signatureG, signatureGBF, LongValue.class );

    }

    @Override
    public ArgumentValue resolve() throws ParseException2 {

        resolveTypes();

        String arg2 = argument.getText();
        String needle = arguments[0].getText();

        // String.indexOf gives -1 when the text is absent and 0 for an empty needle; for "hello"
        // and "ll" it gives 2.
        int result = arg2.indexOf( needle );

        Element2 value = new LongValue( result );

        ArgumentValue rc = new ArgumentValue( value );

        return rc;

    }
}
