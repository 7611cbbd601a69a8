package com.sonyericsson.cs.ma3.core.device.io.jni;

import java.io.IOException;

/**
 * The WinUSB driver calls that a WinUSB channel makes.
 */
public interface WinUsbNativeApi {

    /** Loads the library; returns true if it is loaded. */
    boolean init();

    /** Opens the device with the given id and returns its port number. */
    int open(String deviceId) throws IOException;

    /** Closes the port. */
    boolean close(int port);

    /** Reads up to byteCount bytes, waiting at most timeoutMs. */
    byte[] readBuffer(int port, int byteCount, int timeoutMs) throws IOException;

    /** Sends length bytes of data, waiting at most timeoutMs. */
    boolean sendData(int port, byte[] data, int length, int timeoutMs) throws IOException;
}
