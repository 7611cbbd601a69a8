package com.sonyericsson.cs.p2p;

import com.sonyericsson.cs.p2p.requests.P2PConnectedRequest;
import com.sonyericsson.cs.p2p.requests.P2PPingRequest;
import com.sonyericsson.cs.p2p.requests.P2PRequest;

/**
 * Implement this interface and configure to your P2PController
 * if you want this class to receive requests.
 */
public interface RequestListener {
    void handleRequest(P2PController controller, P2PRequest request);

    void handlePingRequest(P2PController controller, P2PPingRequest request);

    void handleConnectedRequest(P2PController controller, P2PConnectedRequest request);
}
