package com.sonyericsson.cs.ma3.core.device.io.jni;

import com.sonyericsson.cs.common.annotations.Keep;
import com.sonyericsson.cs.common.utils.LibraryLoader;
import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;

import java.io.IOException;

@Keep
public class SepiNativeAPI {
    public static final int VOLTAGE_0_V = 0;
    public static final int VOLTAGE_3_V = 1;
    public static final int VOLTAGE_12_V = 2;

    private static final String[] STRINGS = { decode(""), decode(""), decode("") };
    private static Logger logger = LoggerFactory.getLogger();
    private static boolean initialized = false;

    // Error return codes from SEPI port open function
    public static final int OPEN_SUCCESSFUL = 0;
    public static final int ERROR_OPEN_FAILED = -1;
    public static final int ERROR_NOT_SEPI_PORT = -2;
    public static final int ERROR_SET_COMM_TIMEOUTS = -3;
    public static final int ERROR_PAIRED_PORT_IS_IN_USE = -4;
    public static final int ERROR_NOT_VALID_PORT = 2;
    public static final int ERROR_PORT_IN_USE = 5;

    // Decodes the XOR-masked string constants
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 25;
                    break;
                case 1:
                    key = 72;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 2;
                    break;
                default:
                    key = 60;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public boolean init(String dllPath, LogContext logger) {
        if (!initialized) {
            LibraryLoader loader = new SepiLibraryLoader(this);
            initialized = loader.load(dllPath, STRINGS[1], logger) && loader.load(dllPath, STRINGS[2], logger);
            this.logger.log(STRINGS[0] + initialized, logger);
        }
        return initialized;
    }

    public native boolean SemcDUsbsetVPP(int handleA, int pin, int voltage);

    /**
     * Toggles the nOnReqA line on SEPI.
     * 
     * @param onOff onRequestedValue
     * @param handleA device number
     * @return true if operation ok
     */
    public native boolean SemcDUsbsetONREQ(boolean onOff, int handleA);

    /**
     * Send data on an opened connection
     * 
     * @param iArray data
     * @param handelA device number
     * @return true if operation ok
     */
    public native boolean SemcDUsbsendData(byte[] iArray, int handelA);

    public native byte[] SemcDUsbgetRxBytes(int handelA);

    public native boolean SemcDUsbemptyRxBuffer(int handelA);

    public native int SemcDUsbrxByteCount(int handelA);

    /**
     * Sets baud rate on device.
     * 
     * @param bitsPerSecond corresponding baud rate on device
     * @param handleA device number
     * @return true if operation ok
     */
    public native boolean SemcDUsbsetBaudrate(int handleA, int bitsPerSecond);

    /**
     * Enable or disable XON/XOFF protocol set in device
     * 
     * @param enable
     * @param handleA device number
     * @return true if operation ok
     */
    public native boolean SemcDUsbsetXONXOFF(int handleA, boolean enable);

    /**
     * Opens an USB connection.
     * 
     * @param iNbr port number/handle to be set
     * @throws IOException
     */
    public native boolean SemcDUsbopen(int iNbr) throws IOException;

    /**
     * Opens an USB connection.
     * 
     * @param iNbr port number/handle to be set
     * @return status code
     * @throws IOException
     */
    public native int SemcDUsbopenWithRetResult(int iNbr) throws IOException;

    /**
     * Closes the com port.
     * 
     * @param handleA device number
     * @param baudrate baud rate
     */
    public native boolean SemcDUsbclose(int handleA, int baudrate);

    /**
     * @param handleA device number
     * @param dataLength integer that defines length of data to be read into the returned array
     * @param timeout time in milliseconds
     * @return byte array with received bytes
     * @throws Exception
     */
    public native byte[] SemcDUsbreadBuffer(int handleA, int dataLength, int timeout) throws Exception;

    /**
     * @param handleA device number
     * @param dataLength integer that defines length of data to be read into the returned array
     * @param firstByteTimeoutInMs time in milliseconds to wait for the first byte
     * @param otherBytesTimeoutInMs time in milliseconds to wait for the remaining bytes after the first byte has been read
     * @return a byte array with received bytes
     */
    public native byte[] SemcDUsbreadBuffer(int handleA, int dataLength, int firstByteTimeoutInMs, long otherBytesTimeoutInMs);

    public native int SemcDUsbrxReadyCount(int handleA);

    /**
     * The maximum possible communication speed expressed as a baudrate constant.
     */
    public native int SemcDUsbgetMaxCommunicationSpeed(int handleA);

    public native int SemcDUsbgethandleA();

    public native int SemcDUsbgethandleB();

    public native int SemcDUsbgetportA();
}
