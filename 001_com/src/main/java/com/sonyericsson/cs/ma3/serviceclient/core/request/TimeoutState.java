package com.sonyericsson.cs.ma3.serviceclient.core.request;

/**
 * State 8 of the request processor: the state after the device sync failed or while the client's connection is busy.
 * What it does is named nowhere; it moves on to the final state 15, as {@link Task#fail()} does.
 */
public class TimeoutState extends Task {

    /**
     * Create the task
     * @param context The context to execute the task in.
     */
    public TimeoutState(final RequestProcessor context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void execute() {
        context.setNextState(15);
    }
}
