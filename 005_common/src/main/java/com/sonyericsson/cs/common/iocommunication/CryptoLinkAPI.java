package com.sonyericsson.cs.common.iocommunication;

import com.sonyericsson.cs.common.utils.BinaryUtils;
import com.sonyericsson.cs.common.utils.Config;
import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerProvider;

import java.io.IOException;

/**
 * Crypto link, API to communicate with the node
 */
public class CryptoLinkAPI {

    private int aInstanceCounter = -1;
    private static boolean aDllLoaded;

    public static int debugCounter;

    private static final String[] strings;

    /** Read command from phone.
     */
    public static final int PHONE_READ = 1;
    /** Write command from phone.
     */
    public static final int PHONE_WRITE = 2;
    /** Data read. */
    public static final int DATA_READ = 3;

    /** Operation complete event. */
    public static final int OPERATION_COMPLETE = 4;
    /** Operation failed event. */
    public static final int OPERATION_FAILURE = 5;
    /** Operation unknown command or unsupported. */
    public static final int OPERATION_UNKNOWN = 6;

    /** Data write command.
     */
    public static final int DATA_WRITE = 12;
    /** Sending data. To be used when user wants to send a file of data on USB MS.
     */
    public static final int SEND_FILE = 100;
    /** Sending data. To be used when user wants to send a file of data on USB DFU.
     */
    public static final int SEND_DATA = 101;

    /** Reading data. To be used when user wants to send a file of data from phone.
     */
    public static final int READ_DATA = 102;

    /** Setup crypto link.
     */
    public static final int SETUP_LINK = 103;

    /** Phone is free. */
    public static final int IDLE = 104;

    /** Send generic command to the phone for functions that are not known by the client.
     */
    public static final int SEND_GEN_PACKET = 105;

    /** Read generic response from the phone for functions that are not known by the client.
     */
    public static final int READ_GEN_PACKET = 106;

    /** Out/In data.
     */
    public static final int OUT_IN_DATA = 107;

    /** Sending a file of data on USB MSC.
     */
    public static final int SEND_ARM_FILE = 108;

    /** Set operation of encryption.
     * One operation is used for enabling/disabling encryption
     * other operations are used for sending IMEI for encryption keying.
    */
    public static final int SET_ENCRYPTION = 109;

    /** Encryption is ON. */
    public static final int ENCRYPTION_ON = 1;
    /** Encryption is OFF. */
    public static final int ENCRYPTION_OFF = 0;
    /** Responses shall be padded zero-extended. */
    public static final int ZERO_EXTENDED = 0;

    private static Logger aLogger;

    public CryptoLinkAPI(final String name, final LogContext parentLog) {
        final int flag = debugCounter;
        // Loads the native library once
        if (!aDllLoaded) {
            aDllLoaded = new Config() {

                @Override
                protected void loadFromFullPath(final String fName) {
                    System.load(fName);
                }

                @Override
                protected void loadFromLibraryPath(final String fName) {
                    System.loadLibrary(fName);
                }

            }.loadLibrary(name, strings[0], parentLog);
        }

        // Assigns instance number in native
        aInstanceCounter = getInstanceNo();
        aLogger.info(strings[1] + aInstanceCounter, parentLog);

        init();
        if (flag != 0) {
            BinaryUtils.toggled = !BinaryUtils.toggled;
        }
    }

    /**
     * Get instance ID.
     * @return
     * Instance ID
     */
    public int getInstanceCounter() {
        return aInstanceCounter;
    }

    /**
     * Native call to send data to crypto link.
     * @param data
     *            data to send
     * @param size
     *            size of the data to send
     * @param instance
     *            instance ID
     * @return
     *         sucess or failure
     */
    public native boolean putData(byte[] data, int size, int instance);

    /**
     * native call to send data to crypto link
     * @param data data to send
     * @param size
     *            size of the data to send
     * @return
     *         sucess or failure
     */
    public boolean putData(final byte[] data, final int size) {
        return putData(data, size, getInstanceCounter());
    }

    /**
     * Native call to read data from crypto link.
     * @param instance
     *            instance ID
     * @return data
     * Response data
     * @throws IOException If issues on client side,
     * like memory, will be sent from native to client with this.
     */
    public native byte[] getData(int instance) throws IOException;

    /**
     * Read data from crypto link.
     * @return data
     * Response data
     * @throws IOException If issues on client side,
     * like memory, will be sent from native to client with this.
     */
    public byte[] getData() throws IOException {
        return getData(getInstanceCounter());
    }

    /**
     * Native call to find out next potential command.
     *
     * @param instance
     *            instance ID
     * @return
     *  USB communication operation to be executed on the device
     */
    public native int getNextCommand(int instance);

    /** Public inteface to find out next potential command.
     * @return
     *  USB communication operation to be executed on the device
     */
    public int getNextCommand() {
        return getNextCommand(getInstanceCounter());
    }

    /**
     * Native call to tell interface done with previous operation.
     * @param operation
     *            operation done
     * @param status
     *            status of the operation
     * @param instance
     *            instance ID
     *
     * @return
     *      status of setting operation
     */
    public native int setOperation(int operation, int status, int instance);

    /**
     * Public interface to tell interface done with previous operation.
     * @param operation
     *            operation done
     * @param status
     *            status of the operation
     *
     * @return
     *      status of setting operation
     */
    public int setOperation(final int operation, final int status) {
        return setOperation(operation,  status, getInstanceCounter());
    }

    /**
     * Native initiation.
     * @return the result of native init
     */
    private native boolean init(int instance);

    /**
     * Init required resources for Crypto Link.
     * @return boolean
     * Result of the request
     */
    private boolean init() {
        return init(getInstanceCounter());
    }

    /**
     * Assigns the next available instance ID
     * @return Instance ID
     */
    private synchronized native int getInstanceNo();

    /**
     * Destroys all memory allocation for the given instance.
     * @param instance instance ID
     * @return state of operation
     */
    public native boolean destroy(int instance);

    /**
     * Destroys all memory allocation for this instance.
     * @return state of operation
     */
    public boolean destroy() {
        return destroy(getInstanceCounter());
    }

    /**Set IMEI to send in crypto link open command.
     * @param byteImei
     * Byte array representing the IMEI
     * @param len
     * Length of IMEI
     * @param instance
     * Instance ID
     * @return
     * Result of setting IMEI
     */
    public native boolean setImei(byte[] byteImei, int len, int instance);

    /**Set IMEI to send in crypto link open command.
     * @param byteImei
     * Byte array representing the IMEI
     * @param len
     * Length of IMEI
     * @return
     * Result of setting IMEI
     */
    public boolean setImei(final byte[] byteImei, final int len) {
         return setImei(byteImei, len, getInstanceCounter());
    }

    static {
        // Decodes the string constants
        final String[] encoded = {"", ""};
        final String[] decoded = new String[2];
        for (int k = 0; k < encoded.length; k++) {
            final char[] chars = encoded[k].toCharArray();
            int n = 0;
            do {
                final int key;
                switch (n % 5) {
                    case 0:
                        key = 106;
                        break;
                    case 1:
                        key = 63;
                        break;
                    case 2:
                        key = 32;
                        break;
                    case 3:
                        key = 111;
                        break;
                    default:
                        key = 55;
                        break;
                }
                chars[n] = (char) (chars[n] ^ key);
                n++;
            } while (n < chars.length);
            decoded[k] = new String(chars).intern();
        }
        strings = decoded;
        aLogger = LoggerProvider.getLogger();
        aDllLoaded = false;
    }

}
