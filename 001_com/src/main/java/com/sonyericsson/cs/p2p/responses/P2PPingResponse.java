package com.sonyericsson.cs.p2p.responses;

/**
 * Answers a ping: the server the computer uses and whether it is online with it.
 */
public class P2PPingResponse extends P2PResponse {

    private static final long serialVersionUID = 1L;

    private final String aServerName;

    private final boolean aOnline;

    public P2PPingResponse(String serverName, boolean online) {
        aServerName = serverName;
        aOnline = online;
    }

    public String getServerName() {
        return aServerName;
    }

    public boolean getOnline() {
        return aOnline;
    }

    @Override
    public byte[] getBytes() {
        return encode(2, out -> {
            out.writeUTF(aServerName);
            out.writeBoolean(aOnline);
        });
    }
}
