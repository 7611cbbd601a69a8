package com.sonyericsson.cs.ma3.serviceclient.core.communication;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.client.exception.ClientException3;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.exception.CommunicationException3;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.PendingRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.device.model.AbstractDevice;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Uses ServerRequestSender to send requests. Keeps track of already sent request/responses. Waits for responses from
 * the server.
 * 
 */
public class RequestDispatcher {

    private static RequestDispatcher instance = null;

    private static RequestDescriptions requestFilter;

    private static Hashtable responseCache;

    private static final String[] TEXTS;

    private static Logger2 logger;

    /*
     * Decodes the text table used for log and exception messages.
     */
    static {
        String[] encoded = { "", "", "", "", "", "", "", "" };
        TEXTS = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 16;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 92;
                    break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            TEXTS[n] = new String(chars).intern();
        }
        logger = Log.getDefaultLogger();
    }

    private RequestDispatcher() {
        requestFilter = new RequestDescriptions();
        responseCache = new Hashtable();
    }

    /**
     * @return the instance (singleton)
     */
    public static synchronized RequestDispatcher getInstance() {
        if (instance == null) {
            instance = new RequestDispatcher();
        }
        return instance;
    }

    /**
     * Send one request to server.
     * 
     * @param pendingRequest
     *            the pendingRequest to be sent
     * @param serviceClientDevice
     *            the current device
     * @throws ClientException3
     *             if any error is received from the server
     * @throws InterruptedException
     *             if thread is interrupted
     * @throws CommunicationException3
     *             if a communication exception occurs
     * @see #sendAll(PendingRequest[], AbstractDevice)
     */
    public void send(PendingRequest pendingRequest, AbstractDevice serviceClientDevice) throws ClientException3,
            InterruptedException, CommunicationException3 {
        sendAll(new PendingRequest[] { pendingRequest }, serviceClientDevice);
    }

    /**
     * Send multiple requests to server. Only requests that are not filtered are sent. Requests that have already been
     * sent keep their previous response.<br>
     * <br>
     * Callers may assume that the request has been executed when this method returns. Errors are reported by
     * exceptions.
     * 
     * @throws InterruptedException
     *             if interrupted when waiting for responses
     * @throws ClientException3
     *             if a server generated exception was received
     * @throws CommunicationException3
     *             if a communication exception occurs
     * @param pendingRequests
     *            the requests to be sent
     * @param serviceClientDevice
     *            the current device
     */
    public void sendAll(PendingRequest[] pendingRequests, AbstractDevice serviceClientDevice) throws ClientException3,
            InterruptedException, CommunicationException3 {
        logger.logDebug(TEXTS[7] + serviceClientDevice.getName());
        int i;
        Vector requestsToSend = new Vector();

        for (i = 0; i < pendingRequests.length; i++) {
            if (!requestFilter.isFiltered(pendingRequests[i].getKey(), serviceClientDevice)) {
                requestsToSend.addElement(pendingRequests[i]);
            }
        }

        final int requestsLeftAfterFilter = requestsToSend.size();
        if (requestsLeftAfterFilter <= 0) {
            logger.logDebug(TEXTS[5] + serviceClientDevice.getName());

        } else {
            logger.logDebug(TEXTS[4] + requestsToSend.size() + TEXTS[3]
                    + serviceClientDevice.getName());

            PendingRequest[] requests = new PendingRequest[requestsLeftAfterFilter];
            requestsToSend.toArray(requests);
            storeResponses(ServerRequestSender.sendActions(requests, null), requests);
        }

        waitForResponses(pendingRequests);

        String listOfFailedRequestDescriptions = "";
        for (i = 0; i < pendingRequests.length; i++) {
            String requestKey = pendingRequests[i].getKey();
            ServerResponse response = (ServerResponse) responseCache.get(requestKey);
            String failureDescription = pendingRequests[i].getFailureDescription(response);

            if (failureDescription != null) {

                logger.logVerbose(TEXTS[1] + failureDescription);

                if (listOfFailedRequestDescriptions.length() > 0) {
                    listOfFailedRequestDescriptions += TEXTS[2] + failureDescription;
                } else {
                    listOfFailedRequestDescriptions = failureDescription;
                }

            }

            if (requestFilter.shouldDiscardResponse(requestKey, serviceClientDevice)) {
                responseCache.remove(requestKey);
            }
        }
        if (listOfFailedRequestDescriptions.length() > 0) {
            logger.logVerbose(IdConstants.REQUESTS_FAILED,
                    (TEXTS[6] + listOfFailedRequestDescriptions + TEXTS[0]));
            throw new ClientException3(listOfFailedRequestDescriptions, 1);
        }

    }

    /**
     * Called when server responses has been received.
     * 
     * @param responses
     *            the received responses
     * @param pendingRequests
     *            the requests the responses belong to
     */
    private synchronized void storeResponses(ServerResponse[] responses, PendingRequest[] pendingRequests) {
        for (int i = 0; i < responses.length; i++) {
            responseCache.put(pendingRequests[i].getKey(), responses[i]);
        }

        notifyAll();
    }

    /**
     * Wait for responses for the given requests
     * 
     * @param pendingRequests
     *            the requests for which to wait for responses
     * @exception InterruptedException
     *                if wait is interrupted
     */
    private synchronized void waitForResponses(PendingRequest[] pendingRequests) throws InterruptedException {
        while (!hasAllResponses(pendingRequests)) {
            wait();
        }
    }

    /**
     * Checks if the instance has all the responses.
     * 
     * @return true if all responses have been received
     */
    private static boolean hasAllResponses(PendingRequest[] pendingRequests) {
        for (int i = 0; i < pendingRequests.length; i++) {
            if (!responseCache.containsKey(pendingRequests[i].getKey())) {
                return false;
            }
        }
        return true;
    }

}
