package com.sonyericsson.cs.sepinative.a;

import java.io.IOException;

/**
 * This class contains native methods for J1 -protocol.
 */
public interface SEPINative {

    int CODE_A = -4;

    int CODE_B = -3;

    int CODE_C = -2;

    int CODE_D = -1;

    int CODE_E = 0;

    int CODE_F = 2;

    int CODE_G = 5;

    int CODE_H = 0;

    int CODE_I = 1;

    int CODE_J = 2;

    /**
     * Set Vpp.
     * 
     * @param portHandle int handle to port
     * @param voltage_mV int mV value of Vpp
     * @param allowOnReq int allow ONREQ to affect to Vpp
     * @return true if Vpp set was ok
     */
    boolean setVPP(int portHandle, int voltage_mV, int allowOnReq);

    /**
     * Set ONREQ line as high or low.
     * 
     * @param highLow boolean if true then set ONREQ high, else low
     * @param portHandle int handle to port to be used
     * @return true if operation was ok, else false
     */
    boolean setONREQ(boolean highLow, int portHandle);

    /**
     * Write given bytes
     * @param bytes to write
     * @param portHandle where we write to
     * @return true if write go through
     */
    boolean writeBytes(byte[] bytes, int portHandle);
    
    /**
     * Get Rx bytes
     * @param portHandle to be used to get byte array
     * @return byte array if success else null
     */
    byte[] getRxBytes(int portHandle);

    /**
     * Empty rxbuffer
     * @param portHandle stream to be leared
     * @return true if success
     */
    boolean emptyRxBuffer(int portHandle);
    
    /**
     * Rx buffer byte count. 
     * 
     * Use to verify that buffer is free from unwanted bytes
     * used after empyting rx buffer
     * @param portHandle numer of bytes
     * @return how many chars Rx buffer has, NEGATIVE IF ERROR!
     */
    int rxByteCount(int portHandle);
    
    /**
     * Set given port to use given data rate
     * 
     * @param portHandle to be used
     * @param baudRate data transfer rate
     * @return true if success else false
     */
    boolean setBaudrate(int portHandle, int baudRate);
    
    /**
     * Sets S40 to listen XON/XOFF flow control
     * 
     * @param portHandle to get stream
     * @param xonxoff true enable flow control, else false for disable
     * @return true if XON/XOFF enabled
     */
    boolean setXONXOFF(int portHandle, boolean xonxoff);

    /**
     * Open given port.
     * 
     * @param port_number int port number to open
     * @return handle to opened port
     * @throws IOException
     *             if opening port was failed
     */
    int openWithRetResult(int port_number) throws IOException;

    /**
     * Close given port.
     * 
     * @param handle int referencing port
     * @param cardDetection int methdod to detect card
     * @return true if operation was ok, else false
     */
    boolean close(int handle, int cardDetection);

    /**
     * Read defined amount of bytes from used port
     * 
     * @param portHandle handle of port that will be used
     * @param read_length how many bytes will be read
     * @param timeoutInLoop max rounds to wait for read
     * @return byte array from read operation
     * @throws Exception
     */
    byte[] readBytes(int portHandle, int read_length, int timeoutInLoop) throws Exception;

    /**
     * Read as many bytes as is available and attempts to fill byte array.
     * 
     * @param portHandle byte used
     * @param byteBufferSize max bytes to read
     * @param timeoutInLoop rounds to wait for read
     * @param sleepInMS rest between read attempts
     * @return bytes
     */
    byte[] readBytes(int portHandle, int byteBufferSize, int timeoutInLoop, long sleepInMS);

    /**
     * Get unique port handle for port A
     * 
     * @return handle to port referenced as A
     */
    int gethandleA();

    /**
     * Get unique port handle for port B
     * 
     * @return handle to port referenced as B
     */
    int gethandleB();

    /**
     * Get port number for port A
     * 
     * @return port number referenced by 'A'
     */
    int getportA();

}
