package com.sonyericsson.cs.device.io.htc.protocol.htc.frames;

/**
 * The device's reply to the SimLockCommand: a number, not 0 when the device is SIM locked.
 */
public class SimLockResponse extends TextResponse {

    public boolean isLocked() {
        try {
            return Integer.parseInt(getText()) != 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }
}
