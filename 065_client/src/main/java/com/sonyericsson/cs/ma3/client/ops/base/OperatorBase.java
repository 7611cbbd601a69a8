/*
 * Abstract base for operators whose first child is the operand: type resolution evaluates that
 * child, keeps the result in current and takes its wrapped class as returnType, which subclasses
 * then read.
 */
package com.sonyericsson.cs.ma3.client.ops.base;

import com.sonyericsson.cs.ma3.client.facade.ResultException;
import com.sonyericsson.cs.ma3.client.invocation.Node;
import com.sonyericsson.cs.ma3.client.invocation.SignatureMatcher;

public abstract class OperatorBase extends SignatureMatcher
{
    static public int evalDepth  = 0;

    public OperatorBase( final String name, final String errorLabel )
    {
        super( name, errorLabel );
        setRange( 1, 1 );
    }

    @Override
    protected void resolveTypes() throws ResultException
    {
        // Sampled before the inherited resolution, so Node.instanceCount rises only when evalDepth
        // was non-zero on entry.
        int depth = evalDepth;
        super.resolveTypes();
        current = getChild( 0 ).evaluate();
        returnType = current.getWrappedClass();
        if ( depth != 0 )
        {
            Node.instanceCount++;
        }
    }

    public Node getOperand()
    {
        return getChild( 0 );
    }
}
