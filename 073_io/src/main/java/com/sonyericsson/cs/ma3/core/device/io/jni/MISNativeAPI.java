/*
 * Java binding to a native MIS library that is loaded when the class is constructed. Its success
 * is kept in a static flag, which isDllLoaded reports. The native methods cover opening a device
 * by instance id, signals, LEDs, event polling through MISCallbackHandler, firmware update and
 * data transfer. Most of them take an int port and declare IOException.
 */
package com.sonyericsson.cs.ma3.core.device.io.jni;

import com.sonyericsson.cs.common.annotations.Keep;
import com.sonyericsson.cs.common.utils.LibraryLoader;
import com.sonyericsson.cs.ma3.core.device.io.CommunicationChannel;

import java.io.IOException;

@Keep
public class MISNativeAPI {
    private static final String STRING = decode("");

    public MISNativeAPI(String javaLibrayPath) {
        // The library is loaded with no LogContext, and each new instance loads it again and
        // overwrites the flag shared by all instances.
        LibraryLoader libraryLoader = new MisLibraryLoader(this);
        boolean loaded = libraryLoader.load(javaLibrayPath, STRING, null);
        initialized = loaded;
        // Only when verbose logging is on, each construction increments the static counter of
        // USBFlashNativeAPI.
        if (CommunicationChannel.verboseLogging)
            USBFlashNativeAPI.counter++;
    }

    /**
     * Declared after the constructor but set to its value during class initialization, before any
     * constructor runs.
     */
    private static boolean initialized = false;

    // Decodes the XOR-masked string constant
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 88;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 16;
                    break;
                default:
                    key = 92;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public boolean isDllLoaded() {
        return initialized;
    }

    /**
     * Takes a device instance id string, while the other methods take an int port; this class does
     * not turn one into the other.
     */
    public native int openByDeviceInstanceId(String deviceInstanceId) throws IOException;

    public native boolean setSignal(int comports, boolean on, int signalId) throws IOException;

    public native boolean getSignal(int portNumber, int signalId) throws IOException;

    public native boolean setLEDState(int comport, int led, int ledState) throws IOException;

    /**
     * The handler is given to native code, which calls callbackHandleMISEvent with a port number.
     */
    public native boolean startPolling(MISCallbackHandler misCallbackHandle, int pollingInterval) throws IOException;

    public native int pollOnce(int pollingInterval) throws IOException;

    public native boolean stopPolling(int portNumber) throws IOException;

    public native boolean updateFirmware(byte[] frameFile, int fileSize, byte[] fwConfig, int fwSize, int status) throws IOException;

    public native String[] getAllDeviceInstanceIds();

    public native String getFirmwareVersion(int port) throws IOException;

    public native boolean setBus(int port, int busA) throws IOException;

    /**
     * Here the port comes after the data, as in setXONXOFF, while most other methods take the port
     * first.
     */
    public native boolean sendData(String inStr, int port) throws IOException;

    public native boolean sendData(byte[] outArr, int port) throws IOException;

    public native byte[] receivePlainBytes(int portNumber) throws IOException;

    public native byte[] receiveNbrOfTimedBytes(int portNumber, int offset, int bytesToRead) throws IOException;

    public native boolean emptyRxBuffer(int portNumber) throws IOException;

    public native int rxByteCount(int portNumber) throws IOException;

    public native boolean setBaudrate(int portNumber, int baudrate) throws IOException;

    public native boolean setXONXOFF(boolean enable, int port) throws IOException;

    public native boolean resetDevice(int port) throws IOException;

    /**
     * Function used to close an open com port.
     * 
     * @param comport
     * @return true if everything works fine.
     * @throws IOException
     */
    public native boolean close(int comport) throws IOException;

    /**
     * The maximum possible communication speed.
     */
    public native int getMaxCommunicationSpeed();

    /**
     * Like getMaxCommunicationSpeed, getAllDeviceInstanceIds and waitNoPendingInstallEvents, this
     * method declares no IOException.
     */
    public native int getMaxAllowedBufferSize();

    public native boolean resetCommunication(int portNumber) throws IOException;

    public native int waitNoPendingInstallEvents(int milliSec);
}
