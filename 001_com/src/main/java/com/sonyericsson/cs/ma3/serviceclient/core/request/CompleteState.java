package com.sonyericsson.cs.ma3.serviceclient.core.request;

/**
 * The final state 15 of the request processor: the request has finished, so the processor is stopped
 * (its runner marked finished, its session closed) and runs no further state.
 */
public class CompleteState extends Task {

    /**
     * Create the task
     * @param context The context to execute the task in.
     */
    public CompleteState(final RequestProcessor context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void execute() {
        context.stop();
    }

    /**
     * A cancelled request ends here too.
     */
    @Override
    public void fail() {
        context.stop();
    }
}
