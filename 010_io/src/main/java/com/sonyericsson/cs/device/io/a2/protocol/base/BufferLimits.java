package com.sonyericsson.cs.device.io.a2.protocol.base;

import com.sonyericsson.cs.device.io.a2.protocol.base.messages.SizedBulkData;
import com.sonyericsson.cs.device.io.a2.protocol.commands.FrameConstants;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.generic.bytes.ByteUtils;

/**
 * A data packet of a command stream: command byte, subcommand byte, a flags byte and the payload. Its command
 * and subcommand byte make the command type the message reader reads it under (command byte high, subcommand
 * byte low, the reading the device communication part takes for the same protocol); also the limits of the
 * payloads that fit a connection's packets.
 */
public abstract class BufferLimits extends KindedMessage {

    /** Command, subcommand and flags byte. */
    protected static final int HEADER_LENGTH = 3;

    /** Flag of the packets that carry a length field after the header. */
    protected static final byte FLAG_EXTENDED = 2;

    private final byte command;

    private final byte subcommand;

    private final boolean flagged;

    private final byte[] payload;

    /**
     * @param command the command byte.
     * @param subcommand the subcommand byte.
     * @param flagged whether more packets of the same command follow.
     * @param payload the packet's data.
     */
    protected BufferLimits(byte command, byte subcommand, boolean flagged, byte[] payload) {
        super(FrameConstants.typeData);
        this.command = command;
        this.subcommand = subcommand;
        this.flagged = flagged;
        this.payload = payload;
    }

    public byte getCommand() {
        return command;
    }

    public byte getSubcommand() {
        return subcommand;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public byte[] getPayload() {
        return payload;
    }

    public byte[] getData() {
        return payload;
    }

    public boolean hasMore() {
        return flagged;
    }

    protected void appendHeader(StringBuffer buffer, String name) {
        buffer.append(name).append(' ').append(ByteUtils.byteToHexString(command)).append(' ')
                .append(ByteUtils.byteToHexString(subcommand)).append(flagged ? " more" : " last");
    }

    protected void appendBody(StringBuffer buffer, int maxBytes) {
        buffer.append(' ').append(ByteUtils.bytesToHexString(payload, maxBytes));
    }

    /** @return the command type of a command and subcommand byte. */
    public static int commandType(byte command, byte subcommand) {
        return ((command & 0xFF) << 8) | (subcommand & 0xFF);
    }

    /** @return the command byte of a command type. */
    public static byte commandOf(int commandType) {
        return (byte) (commandType >> 8);
    }

    /** @return the subcommand byte of a command type. */
    public static byte subcommandOf(int commandType) {
        return (byte) commandType;
    }

    /**
     * Checks a received packet's command. Every command and subcommand pair makes a command type
     * ({@link #commandType}); which of them a reply may carry, the message reader decides.
     */
    public static void checkCommand(byte command, byte subcommand) throws RemoteErrorException {
    }

    /** @return whether the packet's bytes are a plain flagged packet (no length field). */
    public static boolean isFlagged(byte[] bytes) {
        return bytes.length < HEADER_LENGTH || (bytes[2] & FLAG_EXTENDED) == 0;
    }

    /** @return the largest payload of a packet on a connection of the given packet size. */
    public static int maxPayloadFor(int maxPacketSize) {
        return maxPacketSize - HEADER_LENGTH;
    }

    /** @return the data written at once to a command stream on a connection of the given packet size. */
    public static int getChunkSize(int maximumPacketSize) {
        return maxPayloadFor(maximumPacketSize);
    }

    /** @return the data read at once for a command stream: the largest bulk data block, whatever the connection. */
    public static int getMaxBufferSize(int connectionType) {
        return SizedBulkData.MAX_LENGTH;
    }
}
