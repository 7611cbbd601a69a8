package com.sonyericsson.cs.ma3.common.communication.common;

/**
 * Asks the server whether it answers; carries a payload the server may echo.
 */
public class PingRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private final byte[] aPayload;

    public PingRequest(byte[] aPayload) {
        this.aPayload = aPayload;
    }

    public byte[] getPayload() {
        return aPayload;
    }

    @Override
    public String getProcedureName() {
        return "PING";
    }
}
