package com.sonyericsson.cs.p2p;

import com.sonyericsson.cs.p2p.responses.P2PConnectedResponse;
import com.sonyericsson.cs.p2p.responses.P2PPingResponse;
import com.sonyericsson.cs.p2p.responses.P2PResponse;

/**
 * Implement this interface and configure to your P2PController
 * if you want this class to receive responses.
 */

public interface ResponseListener {
    void handleResponse(P2PController controller, P2PResponse response);

    void handlePingResponse(P2PController controller, P2PPingResponse response);

    void handleConnectedResponse(P2PController controller, P2PConnectedResponse response);
}
