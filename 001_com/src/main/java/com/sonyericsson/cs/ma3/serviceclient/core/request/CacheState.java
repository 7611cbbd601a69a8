package com.sonyericsson.cs.ma3.serviceclient.core.request;

/**
 * State 14 of the request processor: the state after a disconnect, or after the sync of a device of model 9.
 * What it does is named nowhere; it moves on to the final state 15, as {@link Task#fail()} does.
 */
public class CacheState extends Task {

    /**
     * Create the task
     * @param context The context to execute the task in.
     */
    public CacheState(final RequestProcessor context) {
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
