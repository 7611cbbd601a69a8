package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.emmscript.general.gui;

/**
 * State shared by the gui commands of the platform scripts.
 */
public class context {

    /** Opaque value read (and counted up) by the send commands. */
    public static int busy;
}
