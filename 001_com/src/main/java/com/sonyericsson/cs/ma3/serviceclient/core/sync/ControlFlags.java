package com.sonyericsson.cs.ma3.serviceclient.core.sync;

/**
 * State shared by the start and exit tasks.
 */
public class ControlFlags {

    /** Opaque flag read by the tasks (0 in normal operation). */
    public static int flag;
}
