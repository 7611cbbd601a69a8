package com.sonyericsson.cs.ma.fc.core.adapter.identification;

/**
 * The step an identification session goes to next.
 */
enum StateMachineState {

    SERVICE_EXECUTION,

    SHUTDOWN,

    FINISHED;

}
