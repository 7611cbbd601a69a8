/*
 * Bridges Java to a native MIS device library through JNI. A static initializer builds a small
 * table of lookup strings and fetches the default logger. init then loads the library at most once
 * through a NativeLibraryLoader and caches the outcome in a static flag. The native methods
 * forward signal, LED, polling, firmware, serial-port and callback requests to that library, so
 * calling any of them before a successful init fails with an UnsatisfiedLinkError. The public
 * disabled flag stops loading here and is also checked by DssNativeAPI.init.
 */
package com.sonyericsson.cs.common.iocommunication;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.utils.NativeLibraryLoader;

import java.io.IOException;

/**
 * This class contains all native methods to communicate with the MIS device.
 */
public class MISNativeAPI {

    /**
     * Index 0 is the library name handed to the loader, and index 1 prefixes the debug message
     * logged after a load attempt.
     */
    private final static String[] lookupStrings;
    private static Logger2 logger;
    /**
     * Static, so the load result is shared by every instance; once true, later init calls skip
     * loading and return it directly.
     */
    private static boolean dllLoaded = false;

    // when set, the native libraries are not loaded
    public static boolean disabled;

    static {
        // Each encoded entry produces one decoded entry, so the output array must have the same
        // length as this one.
        String[] encodedStrings = { "", "" };
        String[] outArray = new String[2];
        for (int i = 0; i < encodedStrings.length; i++) {
            char[] chArray = encodedStrings[i].toCharArray();
            int ix = 0;
            // every char is XOR-ed with a key cycling over five values
            while (ix < chArray.length) {
                // The key position restarts every five characters; for example, the character at
                // index 7 gives 7 % 5 = 2 and is XOR-ed with 37.
                int l = ix % 5;
                if (l == 0) {
                    chArray[ix] = (char) (chArray[ix] ^ 91);
                } else if (l == 1) {
                    chArray[ix] = (char) (chArray[ix] ^ 99);
                } else if (l == 2) {
                    chArray[ix] = (char) (chArray[ix] ^ 37);
                } else if (l == 3) {
                    chArray[ix] = (char) (chArray[ix] ^ 42);
                } else {
                    chArray[ix] = (char) (chArray[ix] ^ 75);
                }
                ix++;
            }
            // Interning makes equal decoded strings share one instance with literals of the same
            // value.
            outArray[i] = new String(chArray).intern();
        }
        lookupStrings = outArray;
        logger = Log.getDefaultLogger();
        dllLoaded = false;
    }

    /**
     * Returns whether the library is loaded; when disabled is set it returns the current flag
     * without trying to load, which is false unless an earlier call already succeeded.
     */
    public boolean init(String dllPath, TagProvider tagProv) {
        if (!disabled) {
            if (!dllLoaded) {
                // Supplies the two loading strategies: System.load takes an absolute file path,
                // while System.loadLibrary takes a bare name that is resolved against
                // java.library.path.
                final NativeLibraryLoader nativeLoader = new NativeLibraryLoader() {
                    @Override
                    protected void loadFromFullPath(final String aDllFullPath) {
                        System.load(aDllFullPath);
                    }

                    @Override
                    protected void loadFromLibraryPath(final String aDllNameWithoutExtension) {
                        System.loadLibrary(aDllNameWithoutExtension);
                    }
                };
                // A failed load leaves the flag false, so a later init call tries again instead of
                // remembering the failure.
                dllLoaded = nativeLoader.load(dllPath, lookupStrings[0], tagProv);
                logger.logDebug(lookupStrings[1] + dllLoaded, tagProv);
            }
            return dllLoaded;
        }
        return dllLoaded;
    }

    public native boolean setSignal(int aSwitchId, boolean state) throws IOException;

    public native boolean getSignal(int fLC_ID) throws IOException;

    public native boolean setLEDState(int fLC_ID, int fLC_COLOR) throws IOException;

    public native boolean startPolling(String suStrategyPath, String aImagePath, int aFactor);

    public native int pollOnce() throws IOException;

    public native boolean stopPolling();

    public native boolean updateFirmware(byte[] aFwByteArray, int aFwLength,
                                         byte[] aLtByteArray, int aLtLength) throws IOException;

    public native String[] getAllSerials();

    public native String getSerial() throws IOException;

    public native String getFirmwareVersion();

    public native boolean setCommBreak(boolean state);

    public native boolean setBus(int bus);

    public native boolean sendData(String asString) throws IOException;

    public native boolean sendData(byte[] aByteArray) throws IOException;

    public native String receiveString() throws IOException;

    public native byte[] receiveBytes() throws IOException;

    public native byte[] receiveBytes(int bytesCount) throws IOException;

    public native byte[] receiveBytes(int bytesCount, int timeout) throws IOException;

    public native boolean emptyRxBuffer() throws IOException;

    public native int rxByteCount() throws IOException;

    public native boolean setBaudrate(int baud) throws IOException;

    public native int getBaudrate() throws IOException;

    public native boolean setDTR(boolean state) throws IOException;

    public native boolean setRTS(boolean state) throws IOException;

    public native boolean setDSRDTR(boolean state) throws IOException;

    public native boolean setXONXOFF(boolean state) throws IOException;

    public native boolean setXonChar(char value) throws IOException;

    public native boolean setXoffChar(char value) throws IOException;

    public native boolean setStopBits(int i) throws IOException;

    public native boolean open() throws IOException;

    /** Sets the desired serial number */
    public native boolean setSerial(String aSerial) throws IOException;

    public native boolean resetDevice() throws IOException;

    public native boolean open(int value) throws IOException;

    public native boolean close() throws IOException;

    public native boolean emptyRecBuffer() throws IOException;

    public native boolean setNoFlow();

    public native int getBitRate() throws IOException;

    public native byte getByte() throws IOException;

    public native int rxReadyCount() throws IOException;

    public native int getPortNumber() throws IOException;

    public native int getMaxCommunicationSpeed() throws IOException;

    public native int getDeviceTypeDescription();

    public native int getMaxAllowedBufferSize();

    public native boolean setXONTimeout(int i) throws IOException;

    public native boolean resetCommunication() throws IOException;

    /**
     * Hands the callback object to the native library, whose notifyJava method receives an int job
     * task id.
     */
    public native void registerCallback(MISCallbackInterface namespace);

    /**
     * Implemented on the Java side so native code has a typed target for its notifications.
     */
    public interface MISCallbackInterface {
        void notifyJava(int aJobTaskId);
    }

}
