/*
 * Implements MISNative by declaring every interface method native, so each call goes straight into
 * JNI code with no Java logic in between. A call throws UnsatisfiedLinkError if no loaded native
 * library provides the matching symbol.
 */
package com.sonyericsson.cs.misnative.impl;

import com.sonyericsson.cs.generic.j.a;
import com.sonyericsson.cs.misnative.api.MISCallbackHandler;
import com.sonyericsson.cs.misnative.api.MISNative;

import java.io.IOException;

/**
 * Native implementation of MISNative
 */
@a
public class MISNativeImpl implements MISNative {
    /**
     * Static and public: NativeLibraryLocator reads it in getLibraryFile and inverts it in
     * getSecondaryLibraryFile.
     */
    public static boolean flag;
    public static int counter;

    @Override
    public native int openByDeviceInstanceId(String deviceInstanceId) throws IOException;

    @Override
    public native boolean setSignal(int fileHandle, boolean newState, int bus) throws IOException;

    @Override
    public native boolean getSignal(int fileHandle, int bus) throws IOException;

    @Override
    public native boolean setLEDState(int fileHandle, int state, int bus) throws IOException;

    /**
     * The handler object is handed to native code. Per the interface contract, pollOnce needs
     * polling to have been started here first.
     */
    @Override
    public native boolean startPolling(MISCallbackHandler handler, int rateMs) throws IOException;

    @Override
    public native int pollOnce(int fileHandle) throws IOException;

    @Override
    public native boolean stopPolling(int fileHandle) throws IOException;

    /**
     * Buffer sizes are passed alongside the arrays rather than taken from their lengths in Java.
     */
    @Override
    public native boolean updateFirmware(byte[] imagebytes, int imagebuffersize, byte[] responseBytes,
            int responsebuffersize, int updateType) throws IOException;

    @Override
    public native String[] getAllDeviceInstanceIds();

    @Override
    public native String getFirmwareVersion(int fileHandle) throws IOException;

    @Override
    public native boolean setBus(int fileHandle, int busI) throws IOException;

    /**
     * This overload and the byte[] one below resolve to separate native symbols. The compiler
     * picks between them by argument type.
     */
    @Override
    public native boolean sendData(String message, int fileHandle) throws IOException;

    @Override
    public native boolean sendData(byte[] bytes, int fileHandle) throws IOException;

    @Override
    public native byte[] receivePlainBytes(int fileHandle) throws IOException;

    /**
     * Per the interface contract, the timeout applies when fewer than nbrOfBytes arrive.
     */
    @Override
    public native byte[] receiveNbrOfTimedBytes(int fileHandle, int nbrOfBytes, int timeoutMs) throws IOException;

    @Override
    public native boolean emptyRxBuffer(int fileHandle) throws IOException;

    @Override
    public native int rxByteCount(int fileHandle) throws IOException;

    @Override
    public native boolean setBaudrate(int fileHandle, int baudrate) throws IOException;

    @Override
    public native boolean setXONXOFF(boolean boolValue, int fileHandle) throws IOException;

    @Override
    public native boolean resetDevice(int fileHandle) throws IOException;

    @Override
    public native boolean close(int fileHandle) throws IOException;

    @Override
    public native int getMaxCommunicationSpeed();

    @Override
    public native int getMaxAllowedBufferSize();

    @Override
    public native boolean resetCommunication(int fileHandle) throws IOException;
}
