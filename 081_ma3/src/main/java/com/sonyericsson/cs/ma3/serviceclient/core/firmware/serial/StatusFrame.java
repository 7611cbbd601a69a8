package com.sonyericsson.cs.ma3.serviceclient.core.firmware.serial;

/**
 * The device's status as the serial loader answers it (StatusCodec).
 */
public interface StatusFrame {

    /**
     * @return the level the device reports
     */
    int getLevel();
}
