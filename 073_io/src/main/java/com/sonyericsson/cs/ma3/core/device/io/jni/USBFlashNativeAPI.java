package com.sonyericsson.cs.ma3.core.device.io.jni;

import com.sonyericsson.cs.common.annotations.Keep;
import com.sonyericsson.cs.common.utils.LibraryLoader;
import com.sonyericsson.cs.logging.LogContext;

import java.io.IOException;

/**
 * Native methods of the USB flash library (normal and DFU mode). The library name is not in the
 * code; like the other hidden names it stays blank.
 */
@Keep
public class USBFlashNativeAPI {

    private static final String LIBRARY = "";

    private static boolean initialized = false;

    public static int counter;

    /**
     * Loads the library once.
     *
     * @param dllPath folder of the library
     * @param context log context, may be null
     * @return true if the library is loaded
     */
    public boolean init(final String dllPath, final LogContext context) {
        if (!initialized) {
            initialized = new LibraryLoader(this).load(dllPath, LIBRARY, context);
        }
        return initialized;
    }

    public native int UsbFlashOpenChannel(String deviceId) throws IOException;

    public native boolean UsbFlashclose(int port);

    public native boolean UsbFlashemptyRxBuffer(int port);

    public native int UsbFlashgetMaxPort();

    public native int UsbFlashgetMaxAllowedBufferSize();

    public native int UsbFlashRxByteCount(int port) throws IOException;

    public native boolean UsbFlashsendData(int port, byte[] data) throws IOException;

    public native byte[] UsbFlashreadBuffer(int port, int timeoutMs) throws IOException;

    public native byte[] UsbFlashreadBuffer(int port, int byteCount, int timeoutMs) throws IOException;

    public native boolean UsbSwitchToDFU(int port);

    public native byte[] UsbGetStatusDFU(int port);

    public native boolean UsbDownloadDFU(int port, byte[] data);

    public native boolean UsbClearStatusDFU(int port);
}
