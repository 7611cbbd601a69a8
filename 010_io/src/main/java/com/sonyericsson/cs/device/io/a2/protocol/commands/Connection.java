package com.sonyericsson.cs.device.io.a2.protocol.commands;

import com.sonyericsson.cs.device.io.a2.protocol.base.KindedMessage;
import com.sonyericsson.cs.device.io.a2.protocol.base.DataFrame;
import com.sonyericsson.cs.device.io.a2.protocol.base.Frame;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.SizedBulkData;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;

/**
 * A session with one service of the device over a channel: the frames of one type (the service: 0xFB setup frames
 * of base commands, or data frames) to and from one address. Each message goes in one frame whose status byte
 * carries the out counter; each frame received counts the in counter.
 */
public class Connection implements CommandValidator {

    private final CommandChannel commandChannel;

    private final byte service;

    private final byte address;

    private final CommandParser parser;

    private byte inCounter;

    private byte outCounter;

    private int maximumPacketSize = SizedBulkData.MAX_LENGTH;

    /**
     * @param channel the channel to the device.
     * @param service the type of the session's frames.
     * @param address the device address of the session (the frames carry it as origin and target).
     */
    protected Connection(GenericCommunicationChannel channel, byte service, byte address) {
        this.commandChannel = new CommandChannel(channel, address);
        this.service = service;
        this.address = address;
        this.parser = service == FrameConstants.typeSetup ? new BaseCommandParser() : new FrameParser();
    }

    public int getConnectionType() {
        return service;
    }

    public synchronized void send(KindedMessage message, long timeout) throws IOException {
        commandChannel.send(message.toBytes(), address, service, outCounter);
        outCounter++;
    }

    /**
     * @return the next message the device sends on this session; status frames are skipped, an error status is
     *         thrown.
     */
    public synchronized KindedMessage receive(long timeout) throws IOException {
        while (true) {
            Frame frame = commandChannel.receive(timeout);
            if (frame == null) {
                throw new RemoteErrorException("frame checksum mismatch");
            }
            inCounter++;
            if (frame instanceof HeaderFrame) {
                if (frame.getStatus() == FrameConstants.statusError) {
                    throw new RemoteErrorException("device error status", frame.getStatus());
                }
                continue;
            }
            byte[] payload = frame instanceof PayloadFrame ? ((PayloadFrame) frame).getPayload()
                    : ((DataFrame) frame).getPayload();
            return parser.parse(payload);
        }
    }

    @Override
    public boolean isValid(byte commandCode) {
        return true;
    }

    @Override
    public byte getInCounter() {
        return inCounter;
    }

    @Override
    public byte getOutCounter() {
        return outCounter;
    }

    @Override
    public void setCounters(byte inCounter, byte outCounter) {
        this.inCounter = inCounter;
        this.outCounter = outCounter;
    }

    @Override
    public void resetSequenceCounter() {
        setCounters((byte) 0, (byte) 0);
    }

    @Override
    public int getMaximumPacketSize() {
        return maximumPacketSize;
    }

    @Override
    public void setMaximumPacketSize(int maximumPacketSize) {
        this.maximumPacketSize = maximumPacketSize;
    }
}
