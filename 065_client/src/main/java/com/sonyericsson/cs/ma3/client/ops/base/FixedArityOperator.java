/*
 * Abstract SignatureMatcher base whose constructor passes name and label upward, then sets the
 * range to zero through one.
 */
package com.sonyericsson.cs.ma3.client.ops.base;

import com.sonyericsson.cs.ma3.client.invocation.SignatureMatcher;

public abstract class FixedArityOperator extends SignatureMatcher
{
    public FixedArityOperator( final String name, final String errorLabel )
    {
        super( name, errorLabel );
        setRange( 0, 1 );
    }
}
