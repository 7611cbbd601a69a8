package com.sonyericsson.cs.device.io.identification;

/**
 * Shared control-flow state of this package.
 */
class FlowControl {

    public static boolean alternatePath;
}
