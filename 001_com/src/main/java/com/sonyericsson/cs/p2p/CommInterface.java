/*
 * Sends requests and responses and shuts down the transport; CommAdapter implements it.
 */
package com.sonyericsson.cs.p2p;

import com.sonyericsson.cs.p2p.requests.P2PRequest;
import com.sonyericsson.cs.p2p.responses.P2PResponse;

public interface CommInterface
{
    public void sendRequest(P2PRequest pRequest);
    
    public void sendResponse(P2PResponse pResponse);
    
    public void shutdown();

}
