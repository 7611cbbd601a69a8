package com.sonyericsson.cs.ma.fc.device.io;

import com.sonyericsson.cs.generic.annotation.PublicApi;
import com.sonyericsson.cs.osdeviceservice.api.USBLocation;
import com.sonyericsson.cs.osdeviceservice.api.UniqueDeviceId;
import com.sonyericsson.cs.osdeviceservice.api.VidPid;

import java.io.IOException;

/**
 * A representation of a channel towards an aided unit.
 * Optimally used to hide differences and circumstance dependencies in communication towards units.
 */
@PublicApi
public interface GenericCommunicationChannel {

    /**
     * Attempts to open the channel for communication.
     *
     * @throws IOException if trouble occurs while trying to obtain the resource to open the channel.
     */
    void open() throws IOException;

    /**
     * Attempts to close the channel for communication.
     *
     * @return true if the close was successful; false otherwise.
     * @throws IOException if trouble occurs while attempting to close the channel.
     */
    boolean close() throws IOException;

    /**
     * Attempts to set the baudrate.
     *
     * @param baudRate integer value representing the baudrate to be set.
     * @return true if the set was successful; false otherwise.
     * @throws IOException if trouble occurs while attempting to set the baudrate.
     */
    boolean setBaudrate( final int baudRate ) throws IOException;

    /**
     * Enable or disable XonXoff on the channel.
     *
     * @param useXonXoff true to turn on XonXoff; false to turn off XonXoff.
     * @return true if the set was successful; false otherwise.
     * @throws IOException if trouble occurs while attempting to set XonXoff value.
     */
    boolean setXonXoff( final boolean useXonXoff ) throws IOException;

    /**
     * Get the index of the channel.
     *
     * @return the {@code int} index of the channel.
     */
    int getChannelIndex();

    /**
     * Attempts to clear out the receiver buffer.
     *
     * @return true if buffer was empty after the method was finished; false otherwise.
     * @throws IOException if trouble occurs while attempting to clear the buffer.
     */
    boolean emptyRxBuffer() throws IOException;

    /**
     * Get the maximum buffer size for the channel.
     *
     * @return an {@code int} representing the maximum buffer size.
     * @throws IOException in case stream has been closed.
     */
    int getMaxBufferSize() throws IOException;

    /**
     * @return the UniqueDeviceId for the attached unit.
     */
    UniqueDeviceId getDeviceID();

    /**
     * Get the name of the device in the form of a String.
     * 
     * @return the device name.
     */
    String getDeviceName();
    
    /**
     * Retrieves the device description as a String.
     * 
     * @return device description.
     */
    String getDeviceDescription();

    /**
     * Retrieves the device USB location.
     * 
     * @return device USB location.
     */
    USBLocation getUSBLocation();
    
    /**
     * Get the USB Vid and Pid of the device.
     * 
     * @return the VidPid object.
     */
    VidPid getVidPid();

    /**
     * Sets the read timeout for the channel.
     *
     * @param readTimeout the timeout that the channel should use in timeout situations.
     * @throws IOException in case stream has been closed.
     */
    void setReadTimeout( final long readTimeout ) throws IOException;

    /**
     * Attempts to read the result of the command.
     *
     * @param nbrOfBytes how many bytes you want to read.
     *
     * @return a byte array representing what was read.
     *
     * @throws IOException in case stream has been closed.
     */
    byte[] readBytes( final int nbrOfBytes ) throws IOException;

    /**
     * Attempts to write the bytes.
     *
     * @param pkg byte array containing data to be written.
     *
     * @return true if the write was successful; false otherwise.
     *
     * @throws IOException in case stream has been closed.
     */
    boolean writeBytes( final byte[] pkg ) throws IOException;
}
