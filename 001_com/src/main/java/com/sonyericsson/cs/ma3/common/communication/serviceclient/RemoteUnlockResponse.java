/*
 * Response to a remote unlock, holding an error code and, when the full constructor is used, a
 * response packet with a separately stored length and a sleep time.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

public class RemoteUnlockResponse extends ServerResponse_ServiceClient {
    private static final long serialVersionUID = 1L;

    private int aErrorCode;
    private byte[] aResponsePacket;
    private int aResponsePacketLength;
    private long aSleepTime;

    /**
     * With this constructor the packet stays null and the length and sleep time stay 0, so
     * getResponsePacket returns null for such a response.
     */
    public RemoteUnlockResponse(int aErrorCode) {
        this.aErrorCode = aErrorCode;
    }

    public RemoteUnlockResponse(int aErrorCode, byte[] aResponsePacket, int aResponsePacketLength,
            long aSleepTime) {
        this.aErrorCode = aErrorCode;
        this.aResponsePacket = aResponsePacket;
        this.aResponsePacketLength = aResponsePacketLength;
        this.aSleepTime = aSleepTime;
    }

    public int getErrorCode() {
        return aErrorCode;
    }

    public byte[] getResponsePacket() {
        return aResponsePacket;
    }

    public int getResponsePacketLength() {
        return aResponsePacketLength;
    }

    public long getSleepTime() {
        return aSleepTime;
    }
}
