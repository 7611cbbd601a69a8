package com.sonyericsson.cs.ma3.serviceclient.core.device.model;

import com.sonyericsson.cs.ma3.client.exception.ClientException3;
import com.sonyericsson.cs.ma3.client.exception.ConnectionException;
import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;
import com.sonyericsson.cs.ma3.serviceclient.api.QueueHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceClientManager;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.Communicator;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.ServerRequestSender;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.exception.CommunicationException3;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.PendingRequest;

/**
 * Sends the server requests of one device (its script sync) through the server sender; the network
 * progress goes to the device's queue when the windows have one for it. A failed send (code -101, as the other
 * senders use) or an error answer is a ConnectionException.
 */
final class DeviceRequestProcessor implements Communicator {

    private final AbstractDevice device;

    DeviceRequestProcessor(final AbstractDevice device) {
        this.device = device;
    }

    @Override
    public void execute(final PendingRequest request) throws ConnectionException, InterruptedException {
        ProgressListener listener = null;
        final QueueHandler queue = ServiceClientManager.getSession().getQueueFor(this.device);
        if (queue != null) {
            listener = queue.getProgressListener();
        }
        final String error;
        try {
            error = request.getError(ServerRequestSender.sendAction(request, listener));
        } catch (final ClientException3 e) {
            throw new ConnectionException(e.getMessage(), e.getErrorCode());
        } catch (final CommunicationException3 e) {
            throw new ConnectionException(e.getMessage(), -101);
        }
        if (error != null) {
            throw new ConnectionException(error, request.getErrorCode());
        }
    }
}
