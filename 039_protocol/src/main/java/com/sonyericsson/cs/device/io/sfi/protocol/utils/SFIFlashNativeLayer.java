/*
 * Declares native entry points into the flash library that Activator loads, plus integer codes for
 * state changes and file types. These methods resolve only after System.loadLibrary has run, and a
 * call before that fails with UnsatisfiedLinkError. FlashController is the only caller shown, and
 * it passes the channel index as tid.
 */
package com.sonyericsson.cs.device.io.sfi.protocol.utils;

import com.sonyericsson.cs.generic.annotations.DoNotObfuscate;

import java.io.IOException;

/**
 * Wrapper that dynamically links to the native DLL.
 */
@DoNotObfuscate
public class SFIFlashNativeLayer {

    public static final int STATE_CHANGE_OBM_TO_FLASHER = 0;
    public static final int STATE_CHANGE_OBM_TO_ONLINE = 1;
    public static final int STATE_CHANGE_OBM_TO_SHUTDOWN = 2;

    /**
     * File type codes for openFlashStream. FILETYPE_AP_LOADER makes FileSender strip a 4-byte
     * header, and FILETYPE_AP_IMAGE selects 4096-byte chunks.
     */
    public static final int FILETYPE_BP_LOADER = 0;
    public static final int FILETYPE_BP_IMAGE = 1;
    public static final int FILETYPE_AP_LOADER = 2;
    public static final int FILETYPE_AP_SECURITY = 3;
    public static final int FILETYPE_AP_IMAGE = 4;

    /**
     * Called by FlashController.cleanup when the bundle stops.
     */
    protected native boolean cleanup();

    protected native boolean connect(String comPort, int tid) throws IOException;

    protected native String getInfo(int infotype) throws IOException;

    protected native boolean openFlashStream(int tid, int filetype) throws IOException;

    protected native boolean writeStream(int tid, byte[] data, int dataLen) throws IOException;

    protected native boolean closeStream(int tid) throws IOException;

    protected native boolean changeState(int tid, int state) throws IOException;

    protected native boolean disconnect(int tid) throws IOException;

}
