/*
 * Subtracts the second long operand from the first, after replacing the inherited overloads with
 * one that returns LongValue.
 */
package com.sonyericsson.cs.ma3.client.operation.node.arithmetic;

import com.sonyericsson.cs.ma3.client.config.ParseException2;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.LongValue;
import com.sonyericsson.cs.ma3.client.dispatch2.ArgumentValue;
import com.sonyericsson.cs.ma3.client.operation.node.ValueOperation;

public class SubtractOperation extends ValueOperation {
    /**
     * Shared across classes: AddOperation reads and increments it, and AddOperation and
     * MulDivModOperation branch on whether it is zero.
     */
    public static int counter;

    public SubtractOperation(String name, String label) {
        super(name, label);
        clearOverloads();
        addOverloadPair(signatureFD, LongValue.class);
    }

    @Override
    public ArgumentValue resolve() throws ParseException2 {
        resolveTypes();
        long longN = argument.getLong();
        long longM = arguments[0].getLong();
        // Wraps on overflow; 5 and 8 give -3.
        return new ArgumentValue(new LongValue(longN - longM));
    }
}
