package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.emmscript.general.misc;

/**
 * State shared by the misc commands of the platform scripts.
 */
public class MiscState {

    /** Opaque flag read by the service commands. */
    public static boolean flag;
}
