package com.sonyericsson.cs.ma3.core.device.io.jni;

import com.sonyericsson.cs.common.annotations.Keep;
import com.sonyericsson.cs.common.utils.LibraryLoader;

import java.io.IOException;

/**
 * {@link WinUsbNativeApi} through the native WinUSB library. The library name is not in the code;
 * like the other hidden names it stays blank.
 */
@Keep
public class WinUsbNativeImpl implements WinUsbNativeApi {

    private static final String LIBRARY = "";

    private static boolean initialized = false;

    @Override
    public boolean init() {
        if (!initialized) {
            initialized = new LibraryLoader(this).load(null, LIBRARY, null);
        }
        return initialized;
    }

    @Override
    public native int open(String deviceId) throws IOException;

    @Override
    public native boolean close(int port);

    @Override
    public native byte[] readBuffer(int port, int byteCount, int timeoutMs) throws IOException;

    @Override
    public native boolean sendData(int port, byte[] data, int length, int timeoutMs) throws IOException;
}
