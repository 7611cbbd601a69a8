package com.sonyericsson.cs.misnative.api;

import java.io.IOException;

/**
 * Interface to access native resources for MIS communication.
 */
public interface MISNative {

    /**
     * Open the device instance path one time and get a file handle. To close the MMCEx handle use
     * function close(). This open method should be used on AE1.X and X8 in the first implementation
     * phase, when there is only one port, i.e. Size = 1 and InstanceID_0 = "".
     * @param deviceInstanceId the device instance path
     * @return the MMC file handle
     * @throws IOException if a problem occurred
     */
    int openByDeviceInstanceId(String deviceInstanceId) throws IOException;

    /**
     * Set a specified signal state, all except I2C and Tx direction are controlled by bitmask. Only
     * handles one signal per time.
     * @param fileHandle mandatory, must always be set: the handle to use
     * @param newState mandatory, must always be set: represents the new value: 1 = true = ON state, 0 = false = OFF state.
     *                 For TX Signal: when set to true tx will be disabled, as it is active low.
     * @param bus mandatory, must always be set when working on X8/AE1. The communication line via which the signal is
     *            transmitted.
     * @return true if the signal could be set, otherwise false
     * @throws IOException if set command was not accepted by ML
     */
    boolean setSignal(int fileHandle, boolean newState, int bus) throws IOException;

    /**
     * Ask for the state of one signal.
     * @param fileHandle the handle to use
     * @param bus the bus
     * @return the state of the signal
     * @throws IOException if get command was not accepted by ML
     */
    boolean getSignal(int fileHandle, int bus) throws IOException;

    /**
     * Set the LED state on device with given handle. Use the LED states defined in this API. LED
     * states: 0 = no LEDs on; 1 = Orange LED on; 2 = Green LED on; 3 = red LED on.
     * @param fileHandle the handle to use
     * @param state the LED state
     * @return true if the LED state could be set, otherwise false
     * @throws IOException if set command was not accepted by ML
     */
    boolean setLEDState(int fileHandle, int state, int bus) throws IOException;

    /**
     * Starts a polling mechanism to poll signal based events. if rate is changed while polling
     * restart with new rate.
     * @param handler the ML specific callback handler to use
     * @param rateMs - polling rate in milliseconds. Is a duration, not a rate
     * @return true if the polling could be started, false otherwise
     * @throws IOException if polling was not accepted by ML
     */
    boolean startPolling(MISCallbackHandler handler, int rateMs) throws IOException;

    /**
     * Polls once for a signal based event. Polling must be enabled on ML, i.e. user has called
     * startPolling before.
     * @param fileHandle the handle to use
     * @return 0 if nothing received, 1 if power signal detected, 2 if optic signal detected, 3
     *         both signals
     * @throws IOException if a problem occurred
     */
    int pollOnce(int fileHandle) throws IOException;

    /**
     * Stops the polling for signal based events.
     * @return a boolean
     * @throws IOException if a problem occurred
     */
    boolean stopPolling(int fileHandle) throws IOException;

    /**
     * Send firmware to target device.
     * @param imagebytes the firmware in byte format to send
     * @param imagebuffersize size of bytes sent to ML
     * @param responseBytes returned byte array from firmware update
     * @param responsebuffersize size of bytes returned from ML update call
     * @param updateType the type of update
     * @return true if the update succeeded, otherwise false
     * @throws IOException if update was not accepted by ML
     */
    boolean updateFirmware(byte[] imagebytes, int imagebuffersize, byte[] responseBytes, int responsebuffersize,
            int updateType) throws IOException;

    /**
     * Get all device instances for all available native ctrllines that currently are connected to a
     * MIS device. This method can be used on both AE1 and X8
     * @return an array of all device instance paths
     */
    String[] getAllDeviceInstanceIds();

    /**
     * Get the firmware version
     * @return the firmware version of the device
     * @throws IOException if a problem occurred
     */
    String getFirmwareVersion(int fileHandle) throws IOException;

    /**
     * Set the bus update line to use by ML on AE1/X8
     * @param fileHandle the handle to use
     * @param busI Enumerator of supported communication bus lines, in case the device supports more
     *            lines. Busses: 1 = none, 2= TX_WRAPPER_LINE, 3 = RX_WRAPPER_LINE, 4 = TX_RX_LINE,
     *            5 = I2C.
     */
    boolean setBus(int fileHandle, int busI) throws IOException;

    /**
     * Sends a string of data to ML
     * @param message the data to send
     * @param fileHandle the handle to use
     * @return true if data was sent, otherwise false
     * @throws IOException if sending the data was not accepted by ML
     */
    boolean sendData(String message, int fileHandle) throws IOException;

    /**
     * Sends bytes of data to ML.
     * @param message the data to send
     * @param fileHandle the handle to use
     * @return true if data was sent, otherwise false
     * @throws IOException if sending the data was not accepted by ML
     */
    boolean sendData(byte[] message, int fileHandle) throws IOException;

    /**
     * Receives plain bytes from ML
     * @param fileHandle the handle to use
     * @return a byte array with the received bytes
     * @throws IOException if a problem occurred
     */
    byte[] receivePlainBytes(int fileHandle) throws IOException;

    /**
     * Receives a specific number of bytes, to avoid blocking calls on direct receive, use a
     * background thread on ML
     * @param fileHandle the handle to use
     * @param nbrOfBytes fixed byte length to expect
     * @param timeoutMs timeout period if fixed size is never filled
     * @return a byte array with the specific number of received bytes
     * @throws IOException if a problem occurred
     */
    byte[] receiveNbrOfTimedBytes(int fileHandle, int nbrOfBytes, int timeoutMs) throws IOException;

    /**
     * Empties the RX buffer on ML
     * @param fileHandle the handle to use
     * @return true if the buffer could be emptied, otherwise false
     * @throws IOException if emptying the RX buffer was not accepted by ML
     */
    boolean emptyRxBuffer(int fileHandle) throws IOException;

    /**
     * Getting the number of bytes in receive buffer
     * @param fileHandle the handle to use
     * @return the number of bytes in the receive buffer
     * @throws IOException if a problem occurred
     */
    int rxByteCount(int fileHandle) throws IOException;

    /**
     * Set the baudrate. Exclusively 115000 is set on Optic if Power not set in background. Power and
     * Optic can be set exclusively from alternative 1200 to 115500.
     * @param fileHandle the handle to use
     * @param baudrate 1200 - 115500 should work
     * @return true if baudrate could be set, false otherwise
     * @throws IOException if set command was not accepted by ML
     */
    boolean setBaudrate(int fileHandle, int baudrate) throws IOException;

    /**
     * Set using of X-ON X-OFF XON=1, XOFF=0
     * @param boolValue true == activated
     * @param fileHandle the handle to use
     * @return true if the command completed without errors
     * @throws IOException if set command was not accepted by ML
     */
    boolean setXONXOFF(boolean boolValue, int fileHandle) throws IOException;

    /**
     * Reset a specified device
     * @param fileHandle the handle to use and must only be used for writing to AE1
     * @return true if the device could be reset, false otherwise
     * @throws IOException if reset device was not accepted by ML
     */
    boolean resetDevice(int fileHandle) throws IOException;

    /**
     * Close the communication towards a specified device. Clear all handles to the device instance
     * and send data and messages
     * @param fileHandle the file handle for the device
     * @return true if the device could be closed, false otherwise
     * @throws IOException if close device command was not accepted by MMC
     */
    boolean close(int fileHandle) throws IOException;

    /**
     * Return the max communication speed used at opening a comm line.
     * @return an int of the bps
     */
    int getMaxCommunicationSpeed();

    /**
     * Return the max allowed buffer size
     * @return an int of the max allowed buffer size
     */
    int getMaxAllowedBufferSize();

    /**
     * Reset the communication between ML and device
     * @param fileHandle the file handle for the device
     * @return true when success
     * @throws IOException if a problem occurred
     */
    boolean resetCommunication(int fileHandle) throws IOException;
}
