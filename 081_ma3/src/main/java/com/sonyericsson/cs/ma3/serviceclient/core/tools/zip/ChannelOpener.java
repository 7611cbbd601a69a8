package com.sonyericsson.cs.ma3.serviceclient.core.tools.zip;

import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.device.RestartOperation;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.Device;
import com.sonyericsson.cs.ma3.serviceclient.core.script.context.device.DeviceScriptContext;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

/**
 * Opens a new communication channel to the device of a running service: runs the operation that starts the device
 * again, waits for the device to come back and hands its active channel on.
 */
public class ChannelOpener {

    private final Device device;

    /**
     * @param device
     *            the device the service runs on.
     */
    public ChannelOpener(Device device) {
        this.device = device;
    }

    /**
     * @param startOperation
     *            the operation needed to initiate the device, or null.
     * @param waitTimeMillis
     *            the time to wait (in milliseconds) for the device to be connected.
     * @return the open communication channel with the device.
     * @throws ServiceException
     *             if the operation failed or the device did not come back in time.
     */
    public GenericCommunicationChannel open(final RestartOperation startOperation, long waitTimeMillis)
            throws ServiceException {
        try {
            return new DeviceScriptContext(device).restart(startOperation == null ? null : () -> {
                try {
                    startOperation.execute();
                } catch (ServiceException e) {
                    throw new IOException(e);
                }
            }, waitTimeMillis);
        } catch (IOException e) {
            if (e.getCause() instanceof ServiceException) {
                throw (ServiceException) e.getCause();
            }
            throw new ServiceException(e.getMessage(), e);
        } catch (TimeoutException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }
}
