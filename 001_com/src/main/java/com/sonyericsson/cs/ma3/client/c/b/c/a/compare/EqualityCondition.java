/*
 * Evaluates a two-operand equality node by the operands' resolved types and returns a boolean
 * ArgumentValue. resolve snapshots the shared OrderingCondition.inverted flag and calls
 * resolveTypes to fill returnType, paramTypes, argument and arguments. It then tries boolean,
 * null, numeric, structured and finally text comparison, in that order. A node whose name equals
 * CLASS negates each comparison. The flag is shared with OrderingCondition, and in debug mode a
 * non-negated text comparison toggles it, which changes later evaluations in both classes.
 */
package com.sonyericsson.cs.ma3.client.c.b.c.a.compare;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.ma3.client.config.ParseException2;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.BooleanValue;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.CompositeValue;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.ElementArray;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.LongValue;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.NullValue;
import com.sonyericsson.cs.ma3.client.operation.node.ListOperation;
import com.sonyericsson.cs.ma3.client.dispatch2.ArgumentValue;

/**
 * The EqualityCondition class evaluates equality operations. Note that
 * this class compares arguments by value, not reference.
 */
public class EqualityCondition extends ListOperation {

    private static final String CLASS = "".intern();

    /**
     * Constructs the EqualityCondition operator.
     *
     * @param type the node type.
     * @param name the node name.
     */
    public EqualityCondition(final String type, final String name) {
        super(type, name);
        clearOverloads();
        // Leaves one overload that accepts any operand types and yields BooleanValue, since
        // clearOverloads removes whatever the superclass registered.
        addOverloadPair(signatureAll, BooleanValue.class);
    }

    /**
     * Evaluates the operation.
     *
     * @return the result.
     * @throws ParseException2 in case of an evaluation exception.
     */
    @Override
    public ArgumentValue resolve() throws ParseException2 {
        // Read once before resolveTypes, so this call keeps the value it started with even if the
        // shared flag changes later.
        final boolean inverted = OrderingCondition.inverted;
        resolveTypes();
        final boolean b = returnType.equals(BooleanValue.class);

        if (inverted) {
            // With the shared flag set only the left operand's type decides the result.
            return new ArgumentValue(new BooleanValue(b));
        }

        // Taken only when both sides are booleans. A boolean against a long falls through to the
        // text comparison instead.
        if (b && paramTypes[0].equals(BooleanValue.class)) {
            boolean input3 = argument.getBoolean();
            boolean input2 = arguments[0].getBoolean();
            if (getName().equals(CLASS)) {
                return new ArgumentValue(new BooleanValue(input3 != input2));
            }
            return new ArgumentValue(new BooleanValue(input3 == input2));
        }

        // A null operand only equals another null, whatever the operator.
        if (returnType.equals(NullValue.class)) {
            if (paramTypes[0].equals(NullValue.class)) {
                return new ArgumentValue(new BooleanValue(true));
            }
            return new ArgumentValue(new BooleanValue(false));
        }
        if (paramTypes[0].equals(NullValue.class)) {
            return new ArgumentValue(new BooleanValue(false));
        }

        // CompositeValue counts as numeric here, so a composite on both sides is compared with
        // getLong and never reaches valueEquals below. For example, LongValue 5 against a
        // composite whose getLong gives 5 yields true.
        final boolean leftLongComparable = returnType.equals(LongValue.class)
                || returnType.equals(CompositeValue.class);
        final boolean rightLongComparable = paramTypes[0].equals(LongValue.class)
                || paramTypes[0].equals(CompositeValue.class);
        if (leftLongComparable && rightLongComparable) {
            long c = argument.getLong();
            long c2 = arguments[0].getLong();
            if (getName().equals(CLASS)) {
                return new ArgumentValue(new BooleanValue(c != c2));
            }
            return new ArgumentValue(new BooleanValue(c == c2));
        }

        // Reached only when at least one side is an ElementArray, because two composites were
        // already handled above. ElementArray against CompositeValue therefore uses valueEquals.
        final boolean leftStructured = returnType.equals(ElementArray.class)
                || returnType.equals(CompositeValue.class);
        final boolean rightStructured = paramTypes[0].equals(ElementArray.class)
                || paramTypes[0].equals(CompositeValue.class);
        if (leftStructured && rightStructured) {
            boolean equals = argument.valueEquals(arguments[0]);
            if (getName().equals(CLASS)) {
                return new ArgumentValue(new BooleanValue(!equals));
            }
            return new ArgumentValue(new BooleanValue(equals));
        }

        // Fallback for every other pair, such as text against long, comparing getText results with
        // case-sensitive String.equals.
        final String string2 = argument.getText();
        final String string3 = arguments[0].getText();
        if (getName().equals(CLASS)) {
            return new ArgumentValue(new BooleanValue(!string2.equals(string3)));
        }
        final ArgumentValue argumentValue2 = new ArgumentValue(new BooleanValue(string2.equals(string3)));
        // In debug mode a non-negated text comparison flips the shared flag relative to this
        // call's snapshot, so the next EqualityCondition or OrderingCondition evaluation takes its
        // other path.
        if (Log.debugMode) {
            OrderingCondition.inverted = !inverted;
        }
        return argumentValue2;
    }

}
