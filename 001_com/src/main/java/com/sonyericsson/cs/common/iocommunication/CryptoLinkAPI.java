/*
 * Java wrapper over a native link library. The library is loaded at most once per JVM through the
 * static aDllLoaded flag, and each object gets its own instance number from getInstanceNo. Every
 * public convenience method forwards to a native overload, appending that instance number as the
 * last argument, so one loaded library can hold several independent sessions. When
 * MISNativeAPI.disabled is set, the constructor skips loading, numbering and init entirely.
 * Callers should end a session with destroy.
 */
package com.sonyericsson.cs.common.iocommunication;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.utils.NativeLibraryLoader;

import java.io.IOException;

public class CryptoLinkAPI {

    /**
     * Codes 1 to 12 and codes 100 to 109 form two separate ranges with no overlap, so a single int
     * can carry either kind without ambiguity.
     */
    public static final int PHONE_READ = 1;
    public static final int PHONE_WRITE = 2;
    public static final int DATA_READ = 3;
    public static final int OPERATION_COMPLETE = 4;
    public static final int OPERATION_FAILURE = 5;
    public static final int OPERATION_UNKNOWN = 6;
    public static final int DATA_WRITE = 12;
    public static final int SEND_FILE = 100;
    public static final int SEND_DATA = 101;
    public static final int READ_DATA = 102;
    public static final int SETUP_LINK = 103;
    public static final int IDLE = 104;
    public static final int SEND_GEN_PACKET = 105;
    public static final int READ_GEN_PACKET = 106;
    public static final int OUT_IN_DATA = 107;
    public static final int SEND_ARM_FILE = 108;
    public static final int SET_ENCRYPTION = 109;
    public static final int ENCRYPTION_ON = 1;
    public static final int ENCRYPTION_OFF = 0;
    public static final int ZERO_EXTENDED = 0;
    /**
     * Stays -1 until getInstanceNo assigns a number. If the constructor skips native setup, it
     * remains -1, and every wrapper passes -1 to native code.
     */
    private int aInstanceCounter;
    /**
     * Static, so it is shared by all instances. It holds the loader's result, which means a failed
     * load is attempted again by the next constructor.
     */
    private static boolean aDllLoaded = false;
    private static Logger2 aLogger = Log.getDefaultLogger();
    private static final String strings[] = {
        new String(decode("")).intern(), new String(decode("")).intern()
    };

    // Restores a stored string by XOR with a repeating five-value key.
    private static char[] decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 76;
                    break;
                case 1:
                    key = 54;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 88;
                    break;
                default:
                    key = 104;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return chars;
    }

    /**
     * Setup order matters: the library must be loaded before getInstanceNo is called, and the
     * instance number must be stored before init runs, because the private init reads it through
     * getInstanceCounter.
     */
    public CryptoLinkAPI(String aLibraryName, TagProvider aTag) {
        aInstanceCounter = -1;
        final boolean disabledInDebugger = MISNativeAPI.disabled;
        if (disabledInDebugger == false)
            if (aDllLoaded == false) {
                class LibraryLoader extends NativeLibraryLoader {
                    @Override
                    protected void loadFromFullPath(String fullPath) {
                        System.load(fullPath);
                    }

                    @Override
                    protected void loadFromLibraryPath(String libraryName) {
                        System.loadLibrary(libraryName);
                    }
                }

                // The local loader maps the full-path hook to System.load and the name hook to
                // System.loadLibrary. strings[1] is passed through to NativeLibraryLoader.load.
                aDllLoaded = (new LibraryLoader()).load(aLibraryName, strings[1], aTag);
            }
        if (disabledInDebugger == false) {
            // getInstanceNo is a synchronized instance method, so it locks only this object.
            // Constructors running on different objects are not serialized by it.
            aInstanceCounter = getInstanceNo();
            aLogger.logDebug(strings[0] + aInstanceCounter, aTag);
            // The boolean result of init is ignored, so a failed native init does not stop
            // construction.
            init();
        }
        if (disabledInDebugger)
            Log.debugMode = !Log.debugMode;
    }

    public int getInstanceCounter() {
        return aInstanceCounter;
    }

    /**
     * This wrapper and the ones below it differ from their native overloads only by the appended
     * instance number.
     */
    public boolean putData(byte data[], int dataLength) {
        return putData(data, dataLength, getInstanceCounter());
    }

    public byte[] getData() throws IOException {
        return getData(getInstanceCounter());
    }

    public int getNextCommand() {
        return getNextCommand(getInstanceCounter());
    }

    public int setOperation(int operation, int value) {
        return setOperation(operation, value, getInstanceCounter());
    }

    private boolean init() {
        return init(getInstanceCounter());
    }

    /**
     * Releases the native session for this instance number. No Java field is cleared afterwards,
     * so getInstanceCounter still returns the old number.
     */
    public boolean destroy() {
        return destroy(getInstanceCounter());
    }

    /**
     * Forwards the byte array and the int argument unchanged, adding the instance number.
     */
    public boolean setImei(byte IMEI[], int RegionGroup) {
        return setImei(IMEI, RegionGroup, getInstanceCounter());
    }

    public native boolean putData(byte abyte0[], int i, int j);

    public native byte[] getData(int i) throws IOException;

    public native int getNextCommand(int i);

    public native int setOperation(int i, int j, int k);

    private native boolean init(int i);

    /**
     * Native call that hands out the instance number stored in aInstanceCounter.
     */
    private synchronized native int getInstanceNo();

    public native boolean destroy(int i);

    public native boolean setImei(byte abyte0[], int i, int j);

}
