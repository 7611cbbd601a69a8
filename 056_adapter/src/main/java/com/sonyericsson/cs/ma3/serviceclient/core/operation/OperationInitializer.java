package com.sonyericsson.cs.ma3.serviceclient.core.operation;

/**
 * Prepares the operations of a new download. No file names what it prepares beyond the monitor that
 * {@link OperationMonitor#attach} sets afterwards, so it prepares nothing more.
 */
public class OperationInitializer implements Runnable {

    @Override
    public void run() {
        // what it prepares is named nowhere
    }
}
