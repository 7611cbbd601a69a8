package com.sonyericsson.cs.device.io.a2.protocol.base;

import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.generic.bytes.ByteUtils;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * A packet of the A2 protocol: a request or a reply, known by its command type (the number the message reader
 * reads it under).
 */
public abstract class AbstractPacket {

    public static boolean verbose;

    private final int commandId;

    /**
     * @param commandId the packet's command type.
     * @param reply whether the packet is the final reply of its command.
     */
    protected AbstractPacket(int commandId, boolean reply) {
        this.commandId = commandId;
    }

    public int getCommandId() {
        return commandId;
    }

    /**
     * Reads an unsigned 32-bit value, least significant byte first (the order of the protocol's other u4 fields).
     */
    protected static long readUnsignedInt(InputStream input) throws IOException {
        byte[] bytes = new byte[4];
        try {
            new DataInputStream(input).readFully(bytes);
        } catch (EOFException e) {
            throw new RemoteErrorException(e.toString());
        }
        return ByteUtils.bytesToInt(bytes, true) & 0xFFFFFFFFL;
    }
}
