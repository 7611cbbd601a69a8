package com.sonyericsson.cs.ma3.client.dispatch.model.operation.commands;

import com.sonyericsson.cs.ma3.client.config.ParseException2;
import com.sonyericsson.cs.ma3.client.dispatch2.ArgumentValue;
import com.sonyericsson.cs.ma3.client.operation.FunctionOperation;

/**
 * A return from a called row with the value that follows, of any type.
 * An operation reaches only its operands and the item source it is set up with, not the script runner
 * that keeps the stack of rows to return to; so it evaluates the value and hands it on as its result,
 * for the row method that goes back to the row the call was made from.
 */
public class ReturnCommand extends FunctionOperation {

    public ReturnCommand(final String type, final String text) {
        super(type, text);
        clearOverloads();
    }

    /**
     * The result has the type of the returned value.
     */
    @Override
    public ArgumentValue resolveAlt() throws ParseException2 {
        checkAllResolved();
        return childAt(offset).resolveAlt();
    }

    @Override
    public ArgumentValue resolve() throws ParseException2 {
        resolveTypes();
        return arguments[0];
    }
}
