package com.sonyericsson.cs.p2p.requests;

import com.sonyericsson.cs.p2p.P2PPacket;

/**
 * A packet that asks the other computers on the network for something.
 */
public abstract class P2PRequest extends P2PPacket {

    private static final long serialVersionUID = 1L;
}
