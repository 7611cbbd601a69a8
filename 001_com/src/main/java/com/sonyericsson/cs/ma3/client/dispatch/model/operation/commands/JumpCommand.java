package com.sonyericsson.cs.ma3.client.dispatch.model.operation.commands;

import com.sonyericsson.cs.ma3.client.config.ParseException2;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.LongValue;
import com.sonyericsson.cs.ma3.client.dispatch2.ArgumentValue;
import com.sonyericsson.cs.ma3.client.operation.FunctionOperation;

/**
 * A jump to another row of the script: the number of the row that follows.
 * An operation reaches only its operands and the item source it is set up with, not the script runner
 * whose next row it names; so it evaluates the row number and hands it on as its result, for the row
 * method that sets the runner's next row to it.
 */
public class JumpCommand extends FunctionOperation {

    public JumpCommand(final String type, final String text) {
        super(type, text);
        clearOverloads();
        addOverloadPair(signatureFD, LongValue.class);
    }

    @Override
    public ArgumentValue resolve() throws ParseException2 {
        resolveTypes();
        return new ArgumentValue(new LongValue(arguments[0].getLong()));
    }
}
