package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;

/**
 * A logical channel to one entity of the device, on a packet connection. Packets go out as the
 * payload of frames addressed to the entity; the frames that come back are checked and parsed
 * into packets.
 */
public abstract class Channel {

    /** Largest payload of a frame: its length field has two bytes. */
    private static final int MAX_PACKET_SIZE = 0xFFFF;

    private final PacketConnection connection;

    private final byte address;

    /**
     * @param aConnection the connection the channel runs on
     * @param aAddress the address of the entity
     * @param aContext the log context
     */
    protected Channel(final PacketConnection aConnection, final byte aAddress, final LogContext aContext) {
        connection = aConnection;
        address = aAddress;
    }

    /** Returns the connection the channel runs on. */
    protected PacketConnection getConnection() {
        return connection;
    }

    /** Returns the address of the entity. */
    public byte getAddress() {
        return address;
    }

    /** Returns a description of the channel for the log. */
    public String getDescription() {
        return getClass().getSimpleName() + " 0x" + Integer.toHexString(address & 0xFF);
    }

    /** Returns the largest packet the channel carries. */
    public int getMaxPacketSize() {
        return MAX_PACKET_SIZE;
    }

    /** Returns the configuration of the channel: the largest packet it carries. */
    public int getConfiguration() {
        return getMaxPacketSize();
    }

    /**
     * Sends a payload as one frame of the given packet type.
     *
     * @param payload the payload
     * @param frameType the packet type
     * @param timeout the time to wait for an answer, in milliseconds
     * @param cont the log context
     * @throws FlaggedException if the answer reports a failure
     * @throws IOWrapperException if the link fails
     * @throws StatusException if the answer breaks the protocol
     */
    public abstract void sendFrame(byte[] payload, byte frameType, long timeout, LogContext cont)
            throws FlaggedException, IOWrapperException, StatusException;

    /**
     * Receives the next packet for this channel.
     *
     * @param timeout the time to wait, in milliseconds
     * @param cont the log context
     * @return the packet
     * @throws StatusException if the frame breaks the protocol
     * @throws IOWrapperException if the link fails
     * @throws FlaggedException if the frame reports a failure
     */
    public abstract Packet receiveMessage(long timeout, LogContext cont)
            throws StatusException, IOWrapperException, FlaggedException;

    /**
     * Sends a packet.
     *
     * @param packet the packet
     * @param timeout the time to wait for an answer, in milliseconds
     * @param cont the log context
     * @throws FlaggedException if the answer reports a failure
     * @throws IOWrapperException if the link fails
     * @throws StatusException if the answer breaks the protocol
     */
    public void send(final Packet packet, final long timeout, final LogContext cont)
            throws FlaggedException, IOWrapperException, StatusException {
        sendFrame(packet.toBytes(), packet.getType(), timeout, cont);
    }

    /**
     * Receives the next packet for this channel.
     *
     * @param timeout the time to wait, in milliseconds
     * @param cont the log context
     * @return the packet
     * @throws StatusException if the frame breaks the protocol
     * @throws IOWrapperException if the link fails
     * @throws FlaggedException if the frame reports a failure
     */
    public Packet receive(final long timeout, final LogContext cont)
            throws StatusException, IOWrapperException, FlaggedException {
        return receiveMessage(timeout, cont);
    }

    /**
     * Accepts only frames addressed to this channel.
     *
     * @param frame the frame received
     * @param cont the log context
     * @throws StatusException if the frame is for another address
     */
    protected void checkHeader(final Frame frame, final LogContext cont) throws StatusException {
        if (frame.getAddress() != address) {
            throw new StatusException(getDescription() + ": frame for 0x" + Integer.toHexString(frame.getAddress()
                    & 0xFF));
        }
    }
}
