/*
 * Holds the server's reply to a CSCA step: an error code, a server packet, the session ID and a
 * service card key ID. All fields are set once in the constructor and only read afterwards.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

public class CSCAMethodResponse extends ServerResponse_ServiceClient {
    private int aErrorCode;
    private byte[] aServerPacket;
    private long aSessionId;
    private int aCSCAServiceCardKeyId;

    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     * 
     * @param errorCode
     *            errorCode
     * @param serverPacket
     *            serverPacket
     * @param sessionId
     *            sessionId
     * @param cscaServiceCardId
     *            cscaServiceCardId
     */
    public CSCAMethodResponse(final int errorCode, final byte[] serverPacket, final long sessionId,
            final int cscaServiceCardId) {
        aErrorCode = errorCode;
        aServerPacket = serverPacket;
        aSessionId = sessionId;
        // The constructor argument cscaServiceCardId is stored in the key ID field, and
        // getCSCAServiceCardId returns that same value.
        aCSCAServiceCardKeyId = cscaServiceCardId;
    }

    public int getErrorCode() {
        return aErrorCode;
    }

    public byte[] getServerPacket() {
        return aServerPacket;
    }

    public long getSessionId() {
        return aSessionId;
    }

    public int getCSCAServiceCardId() {
        return aCSCAServiceCardKeyId;
    }
}
