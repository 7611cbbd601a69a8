package com.sonyericsson.cs.ma3.serviceclient.core.communication;

import com.sonyericsson.cs.ma3.client.exception.ClientException;
import com.sonyericsson.cs.ma3.client.exception.ClientException3;
import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.exception.CommunicationException;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.exception.CommunicationException3;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.PendingRequest;

/**
 * Sends one request to the server (or a peer service PC, as {@link ServerRequestSender} decides) and reads its response.
 */
public class CommunicationManager {

    private CommunicationManager() {
    }

    /**
     * @param request the request to send
     * @param progressListener receives the progress of the response, may be null
     * @return null when the response was read, else the error text
     * @throws ClientException when the exchange failed on the client's side
     * @throws CommunicationException when no response came
     */
    public static String sendRequest(PendingRequest request, ProgressListener progressListener)
            throws ClientException, CommunicationException {
        try {
            return request.handleResponse(ServerRequestSender.sendAction(request, progressListener));
        } catch (CommunicationException3 e) {
            throw new CommunicationException(e.getMessage());
        } catch (ClientException3 e) {
            throw new ClientException(e.getMessage());
        }
    }
}
