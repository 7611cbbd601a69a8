package com.sonyericsson.cs.device.identification;

import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

/**
 * This interface must be used to restart the device and get the communication channel to the reconnected device.
 */
@com.sonyericsson.cs.generic.j.a
public interface IdentificationDeviceRestarter {

    /**
     * Closes the current communication channel.
     * Calls the operation <code>aOperationToCallBeforeReconnection</code> (that may be null). Then it finds this
     * device communication channel.
     * 
     * @param anOperationToCallBeforeReconnection
     *            Operation to run before the communication channels are open again.
     * 
     * @param aTimeoutToFindDevice
     *            The maximum time to wait in milliseconds to make a device visible again. After that, a
     *            TimeoutException is thrown.
     * @return The found communication channel.
     * @throws TimeoutException
     *             If the device was not found in the given timeout.
     * @throws IOException
     *             If a problem occurs while reconnecting the phone.
     */
    GenericCommunicationChannel restart(final ExceptionalRunnable anOperationToCallBeforeReconnection,
            final long aTimeoutToFindDevice) throws TimeoutException, IOException;

    /**
     * Returns a generic communication channel that matches according to the name of the id of this channel.
     * 
     * @param aPortName
     *            port to be connected
     * @return the generic communication channel
     * @throws IOException
     *             in case of IO problems
     */
    GenericCommunicationChannel setActiveChannel(String aPortName)
            throws IOException;

}
