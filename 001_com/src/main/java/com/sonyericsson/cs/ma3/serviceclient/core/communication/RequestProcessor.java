/*
 * Implementations turn pending requests into string results, one at a time or as a batch, and may
 * throw ClientException3 or InterruptedException.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.communication;

import com.sonyericsson.cs.ma3.client.exception.ClientException3;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.PendingRequest;

public interface RequestProcessor {

    String processRequest(PendingRequest request) throws ClientException3, InterruptedException;

    String[] processRequests(PendingRequest[] requests) throws ClientException3, InterruptedException;
}
