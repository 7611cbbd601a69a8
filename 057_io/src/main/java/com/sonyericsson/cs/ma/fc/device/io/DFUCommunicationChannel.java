package com.sonyericsson.cs.ma.fc.device.io;

import com.sonyericsson.cs.generic.annotation.PublicApi;

import java.io.IOException;

/**
 * An extension of the {@link GenericCommunicationChannel}.
 * Supports direct DFU updates of the unit that the channel is aided to.
 */
@PublicApi
public interface DFUCommunicationChannel extends GenericCommunicationChannel {

    /**
     * Attempts to write the firmware data from a byte-array.
     *
     * @param firmwareData the data that is to be written.
     * @return true if successful; false otherwise.
     * @throws IOException in case stream has been closed.
     */
    boolean downloadDFU( final byte[] firmwareData ) throws IOException;

    /**
     * Attempts to abort a DFU process.
     *
     * @return true if successful; false otherwise.
     * @throws IOException in case stream has been closed.
     */
    boolean abortDFU() throws IOException;

    /**
     * Attempts to read out the DFU status.
     *
     * @return a byte array containing the status.
     * @throws IOException in case stream has been closed.
     */
    byte[] getStatusDFU() throws IOException;

    /**
     * Attempts to clear the status in the DFU.
     *
     * @return true if successful; false otherwise.
     * @throws IOException in case stream has been closed.
     */
    boolean clearStatusDFU() throws IOException;

    /**
     * Attempts to read out the DFU state.
     *
     * @return an integer whose value equals the current DFU state.
     * @throws IOException in case stream has been closed.
     */
    int getStateDFU() throws IOException;

    /**
     * Request to switch the unit to operate in DFU mode.
     *
     * @return true if successful; false otherwise.
     * @throws IOException in case stream has been closed.
     */
    boolean switchToDFU() throws IOException;
}
