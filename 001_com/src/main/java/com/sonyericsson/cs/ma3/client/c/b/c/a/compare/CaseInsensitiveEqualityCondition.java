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
        clearOverloads();
        addOverloadTriple(signatureG, signatureAll, BooleanValue.class);
        addOverloadTriple(signatureAll, signatureG, BooleanValue.class);
    }

    /**
     * Evaluates the operation.
     *
     * @return the result.
     * @throws ParseException2 in case of an evaluation exception.
     */
    @Override
    public ArgumentValue resolve() throws ParseException2 {
        resolveTypes();
        final String stringValue = argument.getText();
        final String stringValue2 = arguments[0].getText();

        return new ArgumentValue(new BooleanValue(stringValue.equalsIgnoreCase(stringValue2)));
    }

}
