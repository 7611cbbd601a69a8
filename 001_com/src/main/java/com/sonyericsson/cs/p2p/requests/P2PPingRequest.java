package com.sonyericsson.cs.p2p.requests;

/**
 * Asks the computers that use the same server whether they are there and online.
 */
public class P2PPingRequest extends P2PRequest {

    private static final long serialVersionUID = 1L;

    private final String aServerName;

    public P2PPingRequest(String serverName) {
        aServerName = serverName;
    }

    public String getServerName() {
        return aServerName;
    }

    @Override
    public byte[] getBytes() {
        return encode(1, out -> out.writeUTF(aServerName));
    }
}
