package com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p.requests;

import com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p.DataFileSynchP2P;
import com.sonyericsson.cs.p2p.requests.P2PArbitraryRequest;

/**
 * Asks the other computers of the network whether one holds a data file: an arbitrary request whose data
 * is the file's synch fields (what DefaultRequestListenerImpl answers).
 */
public class P2PFileRequest extends P2PArbitraryRequest
{
    private static final long serialVersionUID = 1L;

    public P2PFileRequest(DataFileSynchP2P file)
    {
        super(file);
    }
}
