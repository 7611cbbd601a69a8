package com.sonyericsson.cs.ma3.serviceclient.core.request;

/**
 * State 5 of the request processor: the state after a device's script list was synchronized without error.
 * What it does is named nowhere; it moves on to the final state 15, as {@link Task#fail()} does.
 */
public class InitState extends Task {

    /**
     * Create the task
     * @param context The context to execute the task in.
     */
    public InitState(final RequestProcessor context) {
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
