package com.sonyericsson.cs.ma3.core.update.lifecycle;

/**
 * A service of the update application that is started and stopped with it.
 */
public interface Startable {

    /**
     * Starts the service.
     */
    void start();

    /**
     * Stops the service.
     */
    void stop();

    /**
     * @return whether the service has been started
     */
    boolean isStarted();
}
