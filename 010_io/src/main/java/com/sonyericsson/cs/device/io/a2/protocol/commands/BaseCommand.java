/*
 * Command messages built here all carry kind -5 and serialize as one command-ID byte followed by
 * the payload that each subclass supplies through getPayload.
 */
package com.sonyericsson.cs.device.io.a2.protocol.commands;

import com.sonyericsson.cs.device.io.a2.protocol.base.KindedMessage;

/**
 * Base class for all application command messages.
 */
public abstract class BaseCommand extends KindedMessage {
    private byte commandId;
    public static boolean flagOverride = false;

    /**
     * Constructs a command with the specified ID
     *
     * @param commandId command ID.
     */
    protected BaseCommand( byte commandId ) {
        super( (byte) -5 );
        this.commandId = commandId;
    }

    public byte getCommandId() {
        return this.commandId;
    }

    @Override
    public byte[] toBytes() {
        byte[] payload = getPayload();
        // The output is one byte longer than the payload: ID 7 with payload {1, 2} gives {7, 1,
        // 2}, and an empty payload gives the ID alone.
        byte[] message = new byte[1 + payload.length];
        message[0] = getCommandId();
        System.arraycopy( payload, 0, message, 1, payload.length );
        return message;
    }

    /**
     * Must not return null, since toBytes reads its length.
     */
    abstract byte[] getPayload();

    public static int toIndex( int i ) {
        return PayloadFrame.toPayloadIndex( i ) - 1;
    }
}
