/*
 * Java binding to a native DSS port library. init loads two native libraries through
 * DssAvailabilityCheck and records the result in a static flag that all instances share, so the
 * libraries are loaded at most once per class loader. The native methods act on a port given as an
 * int and can only be called after init returns true. JNI links them by class and method name, so
 * renaming or moving them breaks the link with the library.
 */
package com.sonyericsson.cs.ma3.core.device.io.jni;

import com.sonyericsson.cs.common.annotations.Keep;
import com.sonyericsson.cs.common.utils.LibraryLoader;
import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;

import java.io.IOException;

@Keep
public class DssNativeAPI {
    private static final String[] STRINGS = { decode(""), decode(""), decode("") };
    private static Logger logger = LoggerFactory.getLogger();
    private static boolean initialized = false;

    // Error return codes from DSS port open function
    public final static int OPEN_SUCCESSFUL = 0;
    /**
     * The codes are both negative and positive, so a caller must compare against each constant;
     * checking for a negative value misses 2 and 5.
     */
    public final static int ERROR_OPEN_FAILED = -1;
    public final static int ERROR_NOT_DSS_PORT = -2;
    public final static int ERROR_SET_COMM_TIMEOUTS = -3;
    public final static int ERROR_NOT_VALID_PORT = 2;
    public final static int ERROR_PORT_IN_USE = 5;

    // Decodes the XOR-masked string constants
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 61;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 51;
                    break;
                case 3:
                    key = 48;
                    break;
                default:
                    key = 90;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public boolean init(String dllPath, LogContext logger) {
        // Once loading has succeeded, later calls return at once. After a failure, each call tries
        // again.
        if (!initialized) {
            LibraryLoader loader = new DssAvailabilityCheck(this);
            // The second library is loaded only if the first one loaded, because &&
            // short-circuits.
            initialized = loader.load(dllPath, STRINGS[0], logger) && loader.load(dllPath, STRINGS[2], logger);
            // The parameter named logger is a LogContext that hides the static field, so the field
            // is reached through this.
            this.logger.log(STRINGS[1] + initialized, logger);
        }
        return initialized;
    }

    public native String SemcUsbgetAllDSSComPorts();

    public native boolean SemcUsbsetBUS(int comport, int busA);

    public native boolean SemcUsbsetDCIO(int comport, boolean enabled);

    public native boolean SemcUsbsetVPP(int comport, boolean enabled);

    public native boolean SemcUsbsetONREQ(int comport, boolean enabled);

    public native boolean SemcUsbsendData(int comport, String inStr);

    /**
     * An overload of the String version; which one runs depends on the type of the argument.
     */
    public native boolean SemcUsbsendData(int comport, byte[] msgBytes);

    public native byte[] SemcUsbgetRxBytes(int comport);

    public native boolean SemcUsbemptyRxBuffer(int comport);

    public native int SemcUsbrxByteCount(int comport);

    public native boolean SemcUsbsetBaudrate(int comport, int iBaudrate);

    public native boolean SemcUsbsetXONXOFF(int comport, boolean enable);

    public native boolean SemcUsbopen(int comport) throws IOException;

    public native int SemcUsbopenWithRetResult(int comport) throws IOException;

    public native boolean SemcUsbclose(int comport);

    public native byte[] SemcUsbreadBuffer(int comport, int offset, int bytesToRead) throws Exception;

    /**
     * Unlike the three-argument form, this overload takes a timeout and declares no checked
     * exception.
     */
    public native byte[] SemcUsbreadBuffer(int comport, int offset, int bytesToRead, long timeoutInMs);

    public native int SemcUsbgetPortNumber(int comport);

    public native int SemcUsbgetMaxCommunicationSpeed();
}
