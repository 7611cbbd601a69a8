package com.sonyericsson.cs.sepinative.impl;

import com.sonyericsson.cs.generic.j.a;
import com.sonyericsson.cs.sepinative.a.SEPINative;

import java.io.IOException;

/**
 * This class contains native methods for J1 -protocol.
 */
@a
public class SEPINativeImpl implements SEPINative {

    public static int counterK = 0;

    public static int counterL = 0;

    /**
     * Set Vpp.
     * 
     * @param portHandle int handle to port
     * @param voltage_mV int mV value of Vpp
     * @param allowOnReq int allow ONREQ to affect to Vpp
     * @return true if Vpp set was ok
     */
    @Override
    public native boolean setVPP(int portHandle, int voltage_mV, int allowOnReq);

    /**
     * Set ONREQ line as high or low.
     * 
     * @param highLow boolean if true then set ONREQ high, else low
     * @param portHandle int handle to port to be used
     * @return true if operation was ok, else false
     */
    @Override
    public native boolean setONREQ(boolean highLow, int portHandle);

    /**
     * Write given bytes
     * @param bytes to write
     * @param portHandle where we write to
     * @return true if write go through
     */
    @Override
    public native boolean writeBytes(byte[] bytes, int portHandle);
    
    /**
     * Get Rx bytes
     * @param portHandle to be used to get byte array
     * @return byte array if success else null
     */
    @Override
    public native byte[] getRxBytes(int portHandle);
    
    /**
     * Empty rxbuffer
     * @param portHandle stream to be leared
     * @return true if success
     */
    @Override
    public native boolean emptyRxBuffer(int portHandle);

    /**
     * Rx buffer byte count. 
     * 
     * Use to verify that buffer is free from unwanted bytes
     * used after empyting rx buffer
     * @param portHandle numer of bytes
     * @return how many chars Rx buffer has, NEGATIVE IF ERROR!
     */
    @Override
    public native int rxByteCount(int portHandle);
    
    /**
     * Set given port to use given data rate
     * 
     * @param portHandle to be used
     * @param baudRate data transfer rate
     * @return true if success else false
     */
    @Override
    public native boolean setBaudrate(int portHandle, int baudRate);

    /**
     * Sets S40 to listen XON/XOFF flow control
     * 
     * @param portHandle to get stream
     * @param xonxoff true enable flow control, else false for disable
     * @return true if XON/XOFF enabled
     */
    @Override
    public native boolean setXONXOFF(int portHandle, boolean xonxoff);
    
    /**
     * Open given port.
     * 
     * @param port_number int port number to open
     * @return handle to opened port
     * @throws IOException
     *             if opening port was failed
     */
    @Override
    public native int openWithRetResult(int port_number) throws IOException;

    /**
     * Close given port.
     * 
     * @param handle int referencing port
     * @param cardDetection int methdod to detect card
     * @return true if operation was ok, else false
     */
    @Override
    public native boolean close(int handle, int cardDetection);

    /**
     * Read defined amount of bytes from used port
     * 
     * @param portHandle handle of port that will be used
     * @param read_length how many bytes will be read
     * @param timeoutInLoop max rounds to wait for read
     * @return byte array from read operation
     * @throws Exception
     */
    @Override
    public native byte[] readBytes(int portHandle, int read_length, int timeoutInLoop) throws Exception;

    /**
     * Read as many bytes as is available and attempts to fill byte array.
     * 
     * @param portHandle byte used
     * @param byteBufferSize max bytes to read
     * @param timeoutInLoop rounds to wait for read
     * @param sleepInMS rest between read attempts
     * @return bytes
     */
    @Override
    public native byte[] readBytes(int portHandle, int byteBufferSize, int timeoutInLoop, long sleepInMS);

    /**
     * Get unique port handle for port A
     * 
     * @return handle to port referenced as A
     */
    @Override
    public native int gethandleA();

    /**
     * Get unique port handle for port B
     * 
     * @return handle to port referenced as B
     */
    @Override
    public native int gethandleB();

    /**
     * Get port number for port A
     * 
     * @return port number referenced by 'A'
     */
    @Override
    public native int getportA();
}
