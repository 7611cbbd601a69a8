package com.sonyericsson.cs.ma3.serviceclient.core.device.model;

import com.sonyericsson.cs.ma3.client.exception.ClientException3;
import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;
import com.sonyericsson.cs.ma3.serviceclient.api.QueueHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceClientManager;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.RequestProcessor;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.ServerRequestSender;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.exception.CommunicationException3;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.PendingRequest;

import java.util.ArrayList;

/**
 * Sends the server requests of one device (its script sync) through the server sender, as the other request
 * processors do; the network progress goes to the device's queue when the windows have one for it.
 */
final class DeviceRequestProcessor implements RequestProcessor {

    private final AbstractDevice device;

    DeviceRequestProcessor(final AbstractDevice device) {
        this.device = device;
    }

    private ProgressListener getListener() {
        final QueueHandler queue = ServiceClientManager.getSession().getQueueFor(this.device);
        if (queue == null) {
            return null;
        }
        return queue.getProgressListener();
    }

    /**
     * @return null when the answer was read, else its error text
     * @throws ClientException3 when the request could not be sent
     */
    @Override
    public String processRequest(final PendingRequest request) throws ClientException3 {
        try {
            return request.handleResponse(ServerRequestSender.sendAction(request, getListener()));
        } catch (final CommunicationException3 e) {
            throw new ClientException3(e.getMessage(), -101);
        }
    }

    /**
     * Sends the requests one after the other.
     *
     * @return the error texts of the answers that could not be read
     * @throws ClientException3 when a request could not be sent
     */
    @Override
    public String[] processRequests(final PendingRequest[] requests) throws ClientException3 {
        final ArrayList<String> errors = new ArrayList<String>();
        for (int i = 0; i < requests.length; i++) {
            final String error = processRequest(requests[i]);
            if (error != null) {
                errors.add(error);
            }
        }
        return errors.toArray(new String[errors.size()]);
    }
}
