package com.sonyericsson.cs.p2p.responses;

import com.sonyericsson.cs.p2p.P2PPacket;

/**
 * A packet that answers a request; it carries the id of the request.
 */
public abstract class P2PResponse extends P2PPacket {

    private static final long serialVersionUID = 1L;

    private transient boolean aConsumed;

    /**
     * Marks the response as handled, so that no further listener is given it.
     */
    public void consume() {
        aConsumed = true;
    }

    public boolean isConsumed() {
        return aConsumed;
    }
}
