package com.sonyericsson.cs.ma.fc.core.adapter.identification;

/**
 * The step an identification session goes to next, in the order the session runs them.
 */
enum StateMachineState {

    PREPARE_DEVICE_SESSION,

    IDENTIFICATION_EXECUTION,

    SERVICE_EXECUTION,

    SHUTDOWN,

    FINISHED;

    /**
     * @return the number of the step, recorded in the statistics of the session: its place in
     *         the order the session runs the steps
     */
    int getNumber() {
        return ordinal();
    }
}
