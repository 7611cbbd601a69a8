/*
 * Comparison operator returning a BooleanValue that is true when the text forms of both operands
 * are equal, ignoring case. The two signatures allow text on either side with any type on the
 * other; evaluate converts both operands with asText and compares them with
 * String.equalsIgnoreCase.
 */
package com.sonyericsson.cs.ma.expr.compare;

import com.sonyericsson.cs.ma.cache.model.CodedException;
import com.sonyericsson.cs.ma.codec.value.sequence.BooleanValue;
import com.sonyericsson.cs.ma.script.engine.expression.tree.node.operator.ComparisonOperator;
import com.sonyericsson.cs.ma.expr.format.ValueWrapper;

/**
 * Operator to perform a case insensitive equals
 * 
 */
public class CaseInsensitiveEquals
    extends ComparisonOperator
{

    /**
     * Constructor
     */
    public CaseInsensitiveEquals(String modelIn, String modelVl)
    {
        super(modelIn, modelVl);

        initSignatures();
        addSignature(TEXT_TYPE, ANY_TYPE,
                        BooleanValue.class);
        addSignature(ANY_TYPE, TEXT_TYPE,
                        BooleanValue.class);
    }

    /** {@inheritDoc} */
    @Override
    public ValueWrapper evaluate()
                                  throws CodedException
    {
        evaluateArguments();

        // Whichever side is not text is compared by whatever asText yields for it.
        String sResult1 = this.leftValue.asText();
        String sResult2 = this.rightValues[0].asText();

        ValueWrapper vResult = new ValueWrapper(
                        new BooleanValue(sResult1.equalsIgnoreCase(sResult2)));

        return vResult;
    }
}
