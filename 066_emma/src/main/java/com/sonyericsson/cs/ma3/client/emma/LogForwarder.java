package com.sonyericsson.cs.ma3.client.emma;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;

/**
 * Hands the entries of the platform log to the client core.
 */
class LogForwarder implements ILogListener {

    final EmmaApplication application;
    private final ClientCore core;

    LogForwarder(EmmaApplication application, ClientCore core) {
        this.application = application;
        this.core = core;
    }

    @Override
    public void logging(IStatus status, String plugin) {
        core.handleStatus(status);
    }
}
