package com.sonyericsson.cs.p2p.responses;

/**
 * Answers a connected request: the port on which the computer passes requests on to the server.
 */
public class P2PConnectedResponse extends P2PResponse {

    private static final long serialVersionUID = 1L;

    private final int aPort;

    public P2PConnectedResponse(int port) {
        aPort = port;
    }

    public int getPort() {
        return aPort;
    }

    @Override
    public byte[] getBytes() {
        return encode(4, out -> out.writeInt(aPort));
    }
}
