package com.sonyericsson.cs.ma3.serviceclient.core.request;

/**
 * A state of the request processing that talks to the server (loading the scripts, synchronizing the device's
 * data).
 */
public abstract class ServiceTask extends Task {

    protected ServiceTask(final RequestProcessor context) {
        super(context);
    }
}
