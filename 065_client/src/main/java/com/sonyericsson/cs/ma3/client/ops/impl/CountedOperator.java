/*
 * Abstract OperatorBase subclass holding the static callDepth counter that IndexOperator reads and
 * raises during evaluation.
 */
package com.sonyericsson.cs.ma3.client.ops.impl;

import com.sonyericsson.cs.ma3.client.ops.base.OperatorBase;

public abstract class CountedOperator extends OperatorBase
{
    public static int callDepth;

    public CountedOperator( final String name, final String shortDeclaration )
    {
        super( name, shortDeclaration );
    }
}
