package com.sonyericsson.cs.ma3.serviceclient.core.cache2;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;

/**
 * Reports the client's status: the values the start-up stores, and the state the devices are put back in
 * after a reset of the service box. Gap: where the reports go is named nowhere; they are logged.
 */
public class StatusReporter {

    private static StatusReporter instance;

    private static final Logger2 logger = Log.getDefaultLogger();

    private int state = 0;

    private StatusReporter() {
    }

    public static synchronized StatusReporter getInstance() {
        if (instance == null) {
            instance = new StatusReporter();
        }
        return instance;
    }

    /**
     * @param name the name of the value
     * @param value the value reported
     */
    public void report(final String name, final String value) {
        logger.logDebug(name + " " + value);
    }

    /**
     * @return the state last reported, the one a reset device is put back in
     */
    public synchronized int getDeviceState() {
        return state;
    }

    /**
     * @param state the state reported from now
     */
    public synchronized void setState(final int state) {
        this.state = state;
    }
}
