package com.sonyericsson.cs.ma3.serviceclient.core.device.session;

/**
 * The states a device session passes through, from connected to terminated.
 */
public enum LifeState {
    CONNECTED,
    READY_TO_IDENTIFY,
    RUNNING_IDENTIFICATION,
    IDENTIFIED,
    SYNCHRONIZING_SERVICE,
    CHOOSE_SERVICE,
    READY_TO_RUN_SERVICE,
    RUNNING_SERVICE,
    SUCCESSFULLY_TERMINATED,
    FAILURE_TERMINATED;

    public static boolean flag;

    /**
     * @return <code>true</code> for the two end states
     */
    public boolean isTerminated() {
        return this == SUCCESSFULLY_TERMINATED || this == FAILURE_TERMINATED;
    }
}
