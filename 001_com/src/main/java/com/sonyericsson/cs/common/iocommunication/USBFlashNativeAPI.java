/*
 * Wraps a native USB flashing library. init loads the library into the JVM once, unless
 * MISNativeAPI.disabled is set. The native methods then open, read, write, empty, close and
 * DFU-control a device selected by the int passed as serial. The load result sits in a static flag
 * shared by every instance. The string constants come from a character-wise XOR decoder run during
 * class initialisation.
 */
package com.sonyericsson.cs.common.iocommunication;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.utils.NativeLibraryLoader;

import java.io.IOException;

/**
 * The USBFlashNativeAPI class is a native implementation of methods for the usb flash library.
 */
public class USBFlashNativeAPI {
    public static final String SYMBOLIC_LINK_RONNIE_NORMAL =
        decode("");
    public static final String SYMBOLIC_LINK_BOSSE_NORMAL =
        decode("");
    public static final String SYMBOLIC_LINK_BOBBY_NORMAL =
        decode("");
    public static final String SYMBOLIC_LINK_BOSSE_DFU =
        decode("");

    public static final String SYMBOLIC_NAME_EPIUSB = decode("");

    /**
     * Returns the shared load flag. When MISNativeAPI.disabled is true, nothing is loaded and the
     * current flag comes back unchanged. Otherwise a load runs only while the flag is false, so a
     * failed attempt is retried on the next call and a successful one is never repeated.
     */
    public boolean init(String path, TagProvider crumbs) {
        boolean success = dllLoaded;
        if (!MISNativeAPI.disabled) {
            if (!dllLoaded) {
                dllLoaded = new NativeLibraryLoader() {

                    @Override
                    protected void loadFromFullPath(String absolutePath) {
                        // An absolute path goes to System.load, which needs the complete file name
                        // including its platform extension.
                        System.load(absolutePath);
                    }

                    @Override
                    protected void loadFromLibraryPath(String fileName) {
                        // A bare name goes to System.loadLibrary, which maps it to the platform
                        // file name and searches java.library.path.
                        System.loadLibrary(fileName);
                    }
                }.load(path, decode(""), crumbs);
                logger.logDebug(decode("") + dllLoaded, crumbs);
            }
            success = dllLoaded;
        }
        return success;
    }
    /**
     * These native methods resolve only after the library has loaded; calling one before init
     * returns true throws UnsatisfiedLinkError.
     */
    public native int UsbFlashgetMaxPort();

    public native int UsbFlashgetMaxAllowedBufferSize(int serial);

    public native boolean UsbFlashopen(String deviceName, int serial);

    public native boolean UsbFlashclose(int serial);

    public native boolean UsbFlashsendData(int serial, String command);

    public native boolean UsbFlashsendData(int serial, byte[] data);

    public native boolean UsbFlashemptyRxBuffer(int serial);

    public native byte[] UsbFlashreadBuffer(int serial, int timeDelay)
            throws IOException;

    public native boolean UsbSwitchToDFU(int serial);

    public native byte[] UsbGetStatusDFU(int serial);

    public native boolean UsbDownloadDFU(int serial, byte[] file);

    public native boolean UsbClearStatus(int serial);
    /**
     * Static, so a single successful load covers every instance of this class.
     */
    private static boolean dllLoaded;
    private static Logger2 logger;
    static {
        // Initialise the logger and the load flag
        logger = Log.getDefaultLogger();
        dllLoaded = false;
    }

    // XOR each character with a repeating five-value key.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 17;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 2;
                    break;
            }
            // For example, index 7 gives 7 % 5 = 2 and so key 75. Running the result through
            // decode again restores the input, because XOR with the same key undoes itself.
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning returns the canonical String, so equal decoded constants share one instance.
        return new String(chars).intern();
    }
}
