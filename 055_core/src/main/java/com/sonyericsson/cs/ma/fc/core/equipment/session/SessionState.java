package com.sonyericsson.cs.ma.fc.core.equipment.session;

/**
 * The states a device unit session passes through.
 */
public enum SessionState {

    CONNECTED,

    RUNNING_IDENTIFICATION,

    IDENTIFIED,

    SYNCHRONIZING_SERVICE,

    SERVICE_SYNCHRONIZED,

    RUNNING_SERVICE,

    SERVICE_COMPLETED,

    FAILED;

}
