package com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p.responses;

import com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p.DataFileSynchP2P;
import com.sonyericsson.cs.p2p.responses.P2PArbitraryResponse;

/**
 * Tells the computer that asked for a data file that this computer holds it: an arbitrary response with
 * the id of the request, whose data is the file's synch fields; the file is served by the remote server
 * on the given port.
 */
public class P2PFileResponse extends P2PArbitraryResponse
{
    private static final long serialVersionUID = 1L;

    private final int aPort;

    public P2PFileResponse(long requestId, int port, DataFileSynchP2P file)
    {
        super(file);
        setId(requestId);
        aPort = port;
    }

    public int getPort()
    {
        return aPort;
    }

    public DataFileSynchP2P getDataFileSynch()
    {
        return (DataFileSynchP2P) getResponseData();
    }

    /**
     * Writes the whole response as the data of an arbitrary response, so that the port travels with the file.
     */
    @Override
    public byte[] getBytes()
    {
        return encode(6, out -> out.writeObject(this));
    }
}
