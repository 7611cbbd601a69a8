package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.emmscript.general.operator;

/**
 * State shared by the operator commands of the platform scripts.
 */
public class OperatorState {

    /** Opaque flag read (and toggled) by the operators. */
    public static boolean flag;
}
