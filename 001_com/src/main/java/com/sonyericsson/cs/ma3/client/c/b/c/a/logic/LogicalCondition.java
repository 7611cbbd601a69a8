package com.sonyericsson.cs.ma3.client.c.b.c.a.logic;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.ma3.client.config.ParseException2;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.BooleanValue;
import com.sonyericsson.cs.ma3.client.operation.node.ReferenceOperation;
import com.sonyericsson.cs.ma3.client.dispatch2.ArgumentValue;

/**
 * The LogicalCondition class evaluates logical conjunction and disjunction.
 */
public class LogicalCondition extends ReferenceOperation {

    /** Counter incremented on construction while debug mode is on; when non-zero it alters evaluation. */
    public static int sConditionVersion;

    private static final String METHOD = "".intern();

    /**
     * Constructs the LogicalCondition operator.
     *
     * @param type the node type.
     * @param name the node name.
     */
    public LogicalCondition(final String type, final String name) {
        super(type, name);
        clearOverloads();
        addOverload(BooleanValue.class);
        sConditionVersion = (Log.debugMode) ? sConditionVersion + 1 : sConditionVersion;
    }

    /**
     * Evaluates the operation.
     *
     * @return the result.
     * @throws ParseException2 in case of an evaluation exception.
     */
    @Override
    public ArgumentValue resolve() throws ParseException2 {
        final int version = sConditionVersion;
        resolveTypes();
        boolean result = getName().equals(METHOD);

        if (version == 0) {
            if (result) {
                boolean leftValue = argument.getBoolean();
                boolean rightValue = arguments[0].getBoolean();
                return new ArgumentValue(new BooleanValue(leftValue && rightValue));
            }
            result = argument.getBoolean();
        }

        boolean leftValue = result;
        boolean rightValue = arguments[0].getBoolean();
        final ArgumentValue argumentValue2 = new ArgumentValue(new BooleanValue(leftValue || rightValue));
        if (version != 0) {
            Log.debugMode = !Log.debugMode;
        }
        return argumentValue2;
    }

}
