package com.sonyericsson.cs.ma3.client.c.b.c.a.compare;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.ma3.client.config.ParseException2;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.BooleanValue;
import com.sonyericsson.cs.ma3.client.operation.node.ListOperation;
import com.sonyericsson.cs.ma3.client.dispatch2.ArgumentValue;

/**
 * The ordering condition class evaluates order operations.
 */
public class OrderingCondition extends ListOperation {

    /** Shared flag that, when set, alters how the comparison operations are evaluated. */
    public static boolean inverted;

    private static final String[] operators = {"".intern(), "".intern(), "".intern()};

    /**
     * Constructs the OrderingCondition operator.
     *
     * @param type the node type.
     * @param name the node name.
     */
    public OrderingCondition(final String type, final String name) {
        super(type, name);
        clearOverloads();
        addOverloadPair(signatureFD, BooleanValue.class);
    }

    /**
     * Evaluates the operation.
     *
     * @return the result.
     * @throws ParseException2 in case of an evaluation exception.
     */
    @Override
    public ArgumentValue resolve() throws ParseException2 {
        final boolean inverted = OrderingCondition.inverted;
        resolveTypes();
        final long c = argument.getLong();
        final long c2 = arguments[0].getLong();

        boolean b = getName().equals(OrderingCondition.operators[2]);
        if (!inverted) {
            if (b) {
                return new ArgumentValue(new BooleanValue(c < c2));
            }
            b = getName().equals(OrderingCondition.operators[0]);
            if (b) {
                return new ArgumentValue(new BooleanValue(c <= c2));
            }
            b = getName().equals(OrderingCondition.operators[1]);
        }
        if (b) {
            return new ArgumentValue(new BooleanValue(c > c2));
        }
        final ArgumentValue argumentValue = new ArgumentValue(new BooleanValue(c >= c2));
        if (inverted) {
            Log.debugMode = !Log.debugMode;
        }
        return argumentValue;
    }

}
