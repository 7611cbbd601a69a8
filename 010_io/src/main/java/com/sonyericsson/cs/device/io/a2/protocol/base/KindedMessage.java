package com.sonyericsson.cs.device.io.a2.protocol.base;

/**
 * Base type of the messages received over a connection.
 */
public abstract class KindedMessage
{
    private final byte kind;

    /**
     * @param kind the type of the frames the message travels in (0xFB: setup frames of base commands).
     */
    protected KindedMessage(byte kind)
    {
        this.kind = kind;
    }

    public byte getKind()
    {
        return kind;
    }

    /**
     * @return the message as it travels in a frame's payload.
     */
    public abstract byte[] toBytes();
}
