package com.sonyericsson.cs.ma3.serviceclient.core.monitor;

/**
 * Takes the status messages of the device identification, as a service of the framework's registry.
 */
public interface StatusMonitor {

    /**
     * @param error true if the message tells of a failure
     * @param message the status message
     */
    void report(boolean error, String message);
}
