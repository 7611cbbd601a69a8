package com.sonyericsson.cs.ma3.serviceclient.core.codec;

/**
 * The flow flag the readers of this package test.
 */
public class FlowFlags {
    public static int debugFlag;
}
