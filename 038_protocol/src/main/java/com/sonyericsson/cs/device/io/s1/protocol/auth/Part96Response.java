/*
 * Holds the status and payload byte arrays split from a part96 reply. The arrays are kept as
 * passed, not copied.
 */
package com.sonyericsson.cs.device.io.s1.protocol.auth;

/**
 * Represents the part96 authentication response.
 */
class Part96Response
{
    byte[] status;
    byte[] payload;

    protected Part96Response(byte[] status, byte[] payload)
    {
        this.status = status;
        this.payload = payload;
    }

    private byte[] getStatus()
    {
        return status;
    }

    private byte[] getPayload()
    {
        return payload;
    }

    /**
     * The static accessors read the fields through private getters, and a null response throws
     * NullPointerException.
     */
    static byte[] statusOf(Part96Response part96Response)
    {
        return part96Response.getStatus();
    }

    static byte[] payloadOf(Part96Response part96Response)
    {
        return part96Response.getPayload();
    }

}
