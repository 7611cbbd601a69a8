/*
 * Indexes into composite values. evaluate reads the operand through the inherited resolveTypes,
 * turns the first argument into an int position and returns that element. getError works on the
 * getError values of operand and argument: it checks their kinds and builds the node describing
 * the result, throwing ResultException from errorMessages on a kind mismatch, an out-of-range
 * constant index or a class that cannot be instantiated. Nested IndexOperator operands receive
 * forwarded single arguments, and the static counters CountedOperator.callDepth and
 * Node.instanceCount are read and advanced across these calls.
 */
package com.sonyericsson.cs.ma3.client.ops.impl;

import com.sonyericsson.cs.ma3.client.facade.ResultException;
import com.sonyericsson.cs.ma3.client.c.result.TypedValue;
import com.sonyericsson.cs.ma3.client.invocation.Node;
import com.sonyericsson.cs.ma3.client.invocation.ValueNode;
import com.sonyericsson.cs.ma3.client.ops.base.OperatorBase;
import com.sonyericsson.cs.ma3.client.element.composite.ArrayType;
import com.sonyericsson.cs.ma3.client.element.composite.CompositeElement;
import com.sonyericsson.cs.ma3.client.element.composite.EndMarkerType;
import com.sonyericsson.cs.ma3.client.element.composite.LongValue;

public class IndexOperator extends OperatorBase
{
    /**
     * Built once at class load; entry 1 is the pattern that replaceFirst swaps for labels, found
     * text, an index or a class name in the other three templates.
     */
    private static final String[] errorMessages = find();

    static private String[] find()
    {
        return new String[] {
            decode( "" ),
            decode( "" ),
            decode( "" ),
            decode( "" ),
        };
    }

    // strings are stored XOR-masked with a repeating five-value key
    static private String decode( final String masked )
    {
        // Each character's key depends on its index modulo 5, so positions 0, 5 and 10 share one
        // key; the loop works on the copy from toCharArray, and interning lets equal texts share
        // one instance.
        final char[] chars = masked.toCharArray();
        for ( int i = 0; i < chars.length; i++ )
        {
            final int key;
            switch ( i % 5 )
            {
                case 0:
                    key = 42;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 7;
                    break;
                case 3:
                    key = 60;
                    break;
                default:
                    key = 24;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String( chars ).intern();
    }

    public IndexOperator( final String name, final String shortDeclaration )
    {
        super( name, shortDeclaration );
    }

    @Override
    public void setSingleArgument( final Node firstChild ) throws ResultException
    {
        // When the operand is itself an IndexOperator, the argument is handed down first, so in a
        // chain the innermost operator receives it before any outer one; while
        // CountedOperator.callDepth is zero this operator then keeps none for itself.
        if ( getOperand() instanceof IndexOperator )
        {
            ((IndexOperator) getOperand()).setSingleArgument( firstChild );
            if ( CountedOperator.callDepth == 0 )
            {
                return;
            }
        }
        super.setSingleArgument( firstChild );
    }

    @Override
    public TypedValue evaluate() throws ResultException
    {
        // Read before resolveTypes, so the increment below starts from the value on entry rather
        // than any change made while nested operands were evaluated.
        int callDepth = CountedOperator.callDepth;

        resolveTypes();
        // resolveTypes has just evaluated the operand into current; its wrapped value must be a
        // CompositeElement or the cast throws ClassCastException.
        final CompositeElement arrayValue = (CompositeElement) current.getWrapped();
        // The argument's long value is cast to int; bounds are left to getElement.
        final int pos = (int) currentArgs[0].getLongValue();
        final TypedValue result = arrayValue.getElement( pos );
        // callDepth advances to one more than its entry value, and only while Node.instanceCount
        // is non-zero.
        if ( Node.instanceCount != 0 )
        {
            CountedOperator.callDepth = ++callDepth;
        }
        return result;
    }

    @Override
    public TypedValue getError() throws ResultException
    {
        // Captured on entry; decides at the end whether Node.instanceCount is incremented.
        int callDepth = CountedOperator.callDepth;

        validateArguments();
        TypedValue result;

        TypedValue operandError = getOperand().getError();
        TypedValue argError = getRemainingArgs().getError();
        // Because && binds tighter than ||, this fails when the operand is not a CompositeElement,
        // ArrayType or EndMarkerType, or when the argument is neither LongValue nor EndMarkerType;
        // past it the operand is one of those three kinds.
        if ( !(operandError.getWrapped() instanceof CompositeElement) && !(operandError.getWrapped() instanceof ArrayType) && !(operandError.getWrapped() instanceof EndMarkerType)
                || !(argError.getWrapped() instanceof LongValue) && !(argError.getWrapped() instanceof EndMarkerType) )
        {
            // found joins the operand label and then the argument label, calling getError again on
            // each to get them.
            String found = "";
            found += getOperand().getError().getLabel();
            found += "";
            found += getRemainingArgs().getError().getLabel();
            found += "";
            // The first replaceFirst puts this operator's label in place of the pattern and the
            // second puts found at the next occurrence, so the template must hold the pattern
            // twice to show both.
            String errorMessage = errorMessages[0].replaceFirst( errorMessages[1], getLabel() );
            errorMessage = errorMessage.replaceFirst( errorMessages[1], found );
            throw new ResultException( errorMessage, 1 );
        }

        ValueNode valueNode;

        // An ArrayType operand yields a LongValue and an EndMarkerType operand yields an
        // EndMarkerType; only a CompositeElement has its level and element class inspected.
        if ( operandError.getWrapped() instanceof ArrayType )
        {
            valueNode = new LongValue();
        }
        else
        {
            if ( operandError.getWrapped() instanceof EndMarkerType )
            {
                valueNode = new EndMarkerType();
            }
            else
            {
                if ( operandError.getWrapped() instanceof CompositeElement )
                {
                    final CompositeElement arrayValue = (CompositeElement) operandError.getWrapped();
                    final Class<?> wrapperClass = arrayValue.getElementClass();

                    if ( arrayValue.getLevel() > 1 )
                    {
                        // A constant LongValue index is checked against the flattened length: with
                        // flatten().length 3, indexes 0 to 2 pass, while 3 or -1 throw with
                        // errorMessages[2].
                        if ( argError.getWrapped() instanceof LongValue )
                        {
                            int index = (int) (((LongValue) argError.getWrapped()).getValue());
                            if ( index >= arrayValue.flatten().length || index < 0 )
                            {
                                String found = "";
                                found += index;
                                String errorMessage = errorMessages[2].replaceFirst( errorMessages[1], found );

                                throw new ResultException( errorMessage, 1 );
                            }
                            valueNode = arrayValue.flatten()[index];
                        }
                        else
                        {
                            // Here the argument is an EndMarkerType, so the result is a composite
                            // of the same element class one level lower, e.g. level 3 gives level
                            // 2.
                            valueNode = new CompositeElement( wrapperClass, arrayValue.getLevel() - 1 );
                        }
                    }
                    else
                    {
                        // At level 1 or below the result is a new instance of the element class,
                        // made by reflection; any failure, including a class that is not a
                        // ValueNode, becomes a ResultException naming the class.
                        if ( wrapperClass != null )
                        {
                            ValueNode valueWrapper = null;
                            try
                            {
                                valueWrapper = (ValueNode) Class.forName( wrapperClass.getName() ).newInstance();
                                valueNode = valueWrapper;
                            }
                            catch ( Exception e )
                            {
                                final String errorMessage = errorMessages[3].replaceFirst( errorMessages[1], wrapperClass.getName() );
                                throw new ResultException( errorMessage, 1 );
                            }
                        }
                        else
                        {
                            valueNode = new EndMarkerType();
                        }
                    }

                }
                else
                {
                    final String errorMessage = errorMessages[3].replaceFirst( errorMessages[1], operandError.getLabel() );
                    throw new ResultException( errorMessage, 1 );
                }
            }
        }

        // The chosen node is resolved against this operator before being wrapped;
        // Node.instanceCount rises only if callDepth was non-zero on entry.
        valueNode.resolve( this );
        result = new TypedValue( valueNode );
        if ( callDepth != 0 )
        {
            Node.instanceCount++;
        }
        return result;
    }
}
