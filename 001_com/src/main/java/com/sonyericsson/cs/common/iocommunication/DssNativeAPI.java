package com.sonyericsson.cs.common.iocommunication;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.utils.NativeLibraryLoader;

import java.io.IOException;

/**
 * This class contains all native methods to communicate with DSS ports.
 */
public class DssNativeAPI {
    private final static String[] lookupStrings;
    private static Logger2 logger;

    // flag if the native libraries are already loaded
    private static boolean dllLoaded = false;

    static {
        String[] encodedStrings = { "", "", "" };
        String[] outArray = new String[3];
        for (int i = 0; i < encodedStrings.length; i++) {
            char[] chArray = encodedStrings[i].toCharArray();
            int ix = 0;
            // every char is XOR-ed with a key cycling over five values
            while (ix < chArray.length) {
                int l = ix % 5;
                if (l == 0) {
                    chArray[ix] = (char) (chArray[ix] ^ 13);
                } else if (l == 1) {
                    chArray[ix] = (char) (chArray[ix] ^ 96);
                } else if (l == 2) {
                    chArray[ix] = (char) (chArray[ix] ^ 80);
                } else if (l == 3) {
                    chArray[ix] = (char) (chArray[ix] ^ 34);
                } else {
                    chArray[ix] = (char) (chArray[ix] ^ 125);
                }
                ix++;
            }
            outArray[i] = new String(chArray).intern();
        }
        lookupStrings = outArray;
        logger = Log.getDefaultLogger();
        // the DLL is not loaded by default!
        dllLoaded = false;
    }

    // loads both native libraries unless MIS native use is disabled
    public boolean init(String dllPath, TagProvider tagProv) {

        // check if this native library is the one to be used at all
        if (MISNativeAPI.disabled) {
            return dllLoaded;
        }

        // don't initialize if the DLL is already loaded
        if (!dllLoaded) {
            NativeLibraryLoader nativeLoader = new NativeLibraryLoader() {
                @Override
                protected void loadFromFullPath(String aDllFullPath) {
                    System.load(aDllFullPath);
                }

                @Override
                protected void loadFromLibraryPath(String aDllNameWithoutExtension) {
                    System.loadLibrary(aDllNameWithoutExtension);
                }
            };
            boolean libLoaded = nativeLoader.load(dllPath, lookupStrings[0], tagProv);

            // the second library is only loaded if the first one was
            libLoaded = libLoaded && nativeLoader.load(dllPath, lookupStrings[2], tagProv);

            dllLoaded = libLoaded;
            logger.logDebug(lookupStrings[1] + dllLoaded, tagProv);
        }
        return dllLoaded;
    }

    /** Error value for open: open failed */
    public static final int ERROR_OPEN_FAILED = -1;

    /** Error value for open: device is not a DSS device */
    public static final int ERROR_NOT_DSS_PORT = -2;

    /** Error value for open: setting comm timeouts failed */
    public static final int ERROR_SET_COMM_TIMEOUTS = -3;

    /** Error value for open: invalid port */
    public static final int ERROR_NOT_VALID_PORT = 2;

    /** Error value for open: port is in use */
    public static final int ERROR_PORT_IN_USE = 5;

    /** Open succeeded */
    public static final int OPEN_SUCCESSFUL = 0;

    /** Operating System ID for unknown OS */
    public static final int OS_UNIDENTIFIED = 0;

    /** Operating System ID for Windows 95 */
    public static final int OS_MS_WIN95 = 1;

    /** Operating System ID for Windows 98 */
    public static final int OS_MS_WIN98 = 2;

    /** Operating System ID for Windows Millenium */
    public static final int OS_MS_WINME = 3;

    /** Operating System ID for Windows NT */
    public static final int OS_MS_WINNT = 4;

    /** Operating System ID for Windows 2000 */
    public static final int OS_MS_WIN2000 = 5;

    /** Operating System ID for Windows XP */
    public static final int OS_MS_WINXP = 6;

    /** Operating System ID for Windows 2003 Server Family */
    public static final int OS_MS_WIN2003FAM = 7;

    /** Returns the OS ID. */
    public native int SemcUsbgetOsId();

    /** Returns the OS Name. */
    public native String SemcUsbgetOsName();

    /** Returns the maximum port. */
    public native int SemcUsbgetMaxPort();

    /**
     * Returns a string containing all com ports found on system having DSS im/exporter.
     */
    public native String SemcUsbgetAllDSSComPorts();

    /** Returns the serial number from the assigned port. */
    public native String SemcUsbgetDSSSerial(int mispoc);

    public native boolean SemcUsbsetCOMMBREAK(int mispoc, boolean state);

    public native boolean SemcUsbsetBUS(int mispoc, int bus);

    public native boolean SemcUsbsetDCIO(int mispoc, boolean state);

    public native boolean SemcUsbsetVPP(int mispoc, boolean state);

    public native boolean SemcUsbsetONREQ(int mispoc, boolean state);

    public native boolean SemcUsbsendData(int mispoc, String asString);

    public native boolean SemcUsbsendData(int mispoc, byte[] aByteArray);

    public native String SemcUsbwaitForData(int mispoc) throws Exception;

    public native String SemcUsbreadBuffer(int mispoc, int size) throws Exception;

    public native String SemcUsbwaitForAsciiData(int misport, int timeout) throws Exception;

    public native byte[] SemcUsbgetRxBytes(int mispoc);

    public native boolean SemcUsbemptyRxBuffer(int mispoc);

    public native int SemcUsbrxByteCount(int mispoc);

    public native boolean SemcUsbsetBaudrate(int mispoc, int baud);

    public native int SemcUsbgetBaudrate(int mispoc);

    public native boolean SemcUsbsetDTR(int mispoc, boolean state);

    public native boolean SemcUsbsetRTS(int mispoc, boolean state);

    public native boolean SemcUsbsetDSRDTR(int mispoc, boolean state);

    public native boolean SemcUsbsetXONXOFF(int mispoc, boolean state);

    public native boolean SemcUsbsetXonChar(int mispoc, char value);

    public native boolean SemcUsbsetXoffChar(int mispoc, char value);

    public native boolean SemcUsbsetStopBits(int mispoc, int stopBits);

    public native boolean SemcUsbopen(int mispoc) throws java.io.IOException;

    public native int SemcUsbopenWithRetResult(int mispoc) throws java.io.IOException;

    public native boolean SemcUsbclose(int mispoc);

    public native String SemcUsbwaitForPrintData(int aMisPort, int timeout) throws Exception;

    public native String SemcUsbwaitForPrintData(int aMisPort, int timeout, int lostDataThreshold) throws Exception;

    public native boolean SemcUsbemptyRecBuffer(int aMisPort);

    public native boolean SemcUsbtryReadString(int aMisPort, String aPatternToFind1,
                                               String aPatternToFind2, int timeout);

    public native String SemcUsbwaitForData(int aMisPort, int totalMillis) throws Exception;

    public native String SemcUsbwaitForData(int aMisPort, int totalMillis, long timeout) throws Exception;

    public native byte[] SemcUsbwaitForBytes(int aMisPort, int charCount, long timeout) throws Exception;

    public native boolean SemcUsbsetNoFlow(int aMisPort);

    public native byte[] SemcUsbreadBuffer(int aMisPort, int length, int specialBuffer) throws Exception;

    public native byte[] SemcUsbreadBuffer(int aMisPort, int aBytesCount,
                                           int timeoutGetBytes, long timeoutReceivedByteDelay);

    public native int SemcUsbgetBitRate(int aMisPort);

    public native byte SemcUsbgetByte(int aMisPort) throws Exception;

    public native int SemcUsbrxReadyCount(int aMisPort);

    public native int SemcUsbgetPortNumber(int aMisPort);

    public native int SemcUsbgetMaxCommunicationSpeed(int aMisPort);

    public native int SemcUsbgetDeviceTypeDescription(int aMisPort);

    public native int SemcUsbgetMaxAllowedBufferSize(int aMisPort);
}
