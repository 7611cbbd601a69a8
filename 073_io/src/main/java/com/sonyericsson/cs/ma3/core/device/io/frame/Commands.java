package com.sonyericsson.cs.ma3.core.device.io.frame;

/**
 * Text commands sent to a device. The command text is not in the code; like the other hidden
 * strings it stays blank.
 */
final class Commands {

    /** Requests the data text of the device. */
    static final String DATA_REQUEST = "";

    private Commands() {
    }
}
