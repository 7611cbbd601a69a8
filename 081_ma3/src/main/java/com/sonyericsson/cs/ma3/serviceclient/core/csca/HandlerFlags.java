package com.sonyericsson.cs.ma3.serviceclient.core.csca;

/**
 * The mode flag DeviceCommandHandler reads while it waits for and reads the device's frames (0: the plain path).
 */
final class HandlerFlags {

    /** The mode; 0 unless set. */
    static int mode;

    private HandlerFlags() {
    }
}
