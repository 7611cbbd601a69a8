package com.sonyericsson.cs.ma3.client.dispatch.model.operation.commands;

import com.sonyericsson.cs.ma3.client.config.ParseException2;
import com.sonyericsson.cs.ma3.client.dispatch2.ArgumentValue;
import com.sonyericsson.cs.ma3.client.operation.FunctionOperation;

/**
 * A function word of the value expressions, registered in the class registry under a hidden (blank) name.
 * No file shows what it computes, so it has no overload row: an expression that uses it is refused with
 * the same error as any operator given operands it has no row for.
 */
public class CallCommand extends FunctionOperation {

    public CallCommand(final String type, final String text) {
        super(type, text);
        clearOverloads();
    }

    @Override
    public ArgumentValue resolve() throws ParseException2 {
        return resolveAlt();
    }
}
