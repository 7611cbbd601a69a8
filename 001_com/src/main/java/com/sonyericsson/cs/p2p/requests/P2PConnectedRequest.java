package com.sonyericsson.cs.p2p.requests;

/**
 * Asks the computers that are online with the same server for the port to pass requests through them.
 */
public class P2PConnectedRequest extends P2PRequest {

    private static final long serialVersionUID = 1L;

    private final String aServerName;

    public P2PConnectedRequest(String serverName) {
        aServerName = serverName;
    }

    public String getServerName() {
        return aServerName;
    }

    @Override
    public byte[] getBytes() {
        return encode(3, out -> out.writeUTF(aServerName));
    }
}
