package com.sonyericsson.cs.ma3.client.dispatch.model.operation.commands;

/**
 * A call of another row of the script: a jump to the number of the row that follows, whose row method
 * also keeps the row to return to. Like the jump, the operation reaches neither the script runner's rows
 * nor its stack of rows to return to; it evaluates the row number and hands it on as its result, for the
 * row method that pushes the row to return to and goes on at the called row.
 */
public class CallCommand extends JumpCommand {

    public CallCommand(final String type, final String text) {
        super(type, text);
    }
}
