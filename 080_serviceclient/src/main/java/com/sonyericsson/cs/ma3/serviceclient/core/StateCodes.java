package com.sonyericsson.cs.ma3.serviceclient.core;

/**
 * StateCodes interface contains state codes together with
 * two state related operations.
 */
public interface StateCodes {
    /** Constant for unknown states or cases. **/
    int NONE = -1;
    /** State code used when first started **/
    int INITIAL = 3;
    /** State code for connecting to a device **/
    int CONNECTING = 4;
    /** State code for failed states of queues and scripts. **/
    int FAILED = 9;
    /** State code for started services. **/
    int RUNNING = 11;
    /** State code used when dealing with finishing services. **/
    int FINISHING = 14;
    /** State code used when finished or done. **/
    int DONE = 15;

    /**
     * Starts the operation.
     */
    void start();

    /**
     * Stops the operation.
     */
    void stop();
}
