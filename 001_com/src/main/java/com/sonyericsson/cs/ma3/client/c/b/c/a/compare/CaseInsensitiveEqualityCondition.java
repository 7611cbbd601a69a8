package com.sonyericsson.cs.ma3.client.c.b.c.a.compare;

import com.sonyericsson.cs.ma3.client.config.ParseException2;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.BooleanValue;
import com.sonyericsson.cs.ma3.client.operation.node.ListOperation;
import com.sonyericsson.cs.ma3.client.dispatch2.ArgumentValue;

/**
 * The CaseInsensitiveEqualityCondition compares text value arguments case insensitively.
 */
public class CaseInsensitiveEqualityCondition extends ListOperation {

    /**
     * Constructs the CaseInsensitiveEqualityCondition operator.
     *
     * @param type the node type.
     * @param name the node name.
     */
    public CaseInsensitiveEqualityCondition(final String type, final String name) {
        super(type, name);
        clearSignatures();
        addPairSignature(TEXT_TYPES, ANY_TYPES, BooleanValue.class);
        addPairSignature(ANY_TYPES, TEXT_TYPES, BooleanValue.class);
    }

    /**
     * Evaluates the operation.
     *
     * @return the result.
     * @throws ParseException2 in case of an evaluation exception.
     */
    @Override
    public ArgumentValue resolve() throws ParseException2 {
        evaluateOperands();
        final String stringValue = leftOperand.stringValue();
        final String stringValue2 = rightOperands[0].stringValue();

        return new ArgumentValue(new BooleanValue(stringValue.equalsIgnoreCase(stringValue2)));
    }

}
