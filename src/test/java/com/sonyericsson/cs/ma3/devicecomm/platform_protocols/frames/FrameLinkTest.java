/*
 * Builds channels through DefaultProtocolFactory on a PacketConnection whose input is a prepared
 * byte array and whose output is captured, then decodes what the host wrote with PacketReader. The
 * TYPE_SIX channel sends numbered DataFrames and answers a frame it receives with an ErrorFrame of
 * the same sequence and address. A frame with its last byte altered decodes to null, and a frame
 * for another address makes receive throw StatusException. The TYPE_NEG_FIVE channel turns an
 * AckFrame's payload into the message object it encodes.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.BufferSizes;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.ExtendedFrame;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.message.AbortRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

/**
 * Frames exchanged with an in-memory device over the numbered (retry) and the dispatcher channel.
 */
class FrameLinkTest {

    private static final LogContext LC = new LogContext("test", "frames");

    private static final byte ADDRESS = 0x10;

    /**
     * Wires one channel: the connection reads fromDevice and writes to toDevice, and the same type
     * is given to both the connection and the factory, which picks the kind of channel from it.
     */
    private static Channel channel(final byte[] fromDevice, final ByteArrayOutputStream toDevice, final byte type,
            final byte address) {
        PacketConnection connection = new PacketConnection(new ByteArrayInputStream(fromDevice), toDevice, type, LC);
        return new DefaultProtocolFactory().createProtocol(connection, type, address, LC);
    }

    /**
     * Reads one frame starting at offset in bytes; passing an earlier frame's encoded length as
     * offset skips past that frame, as the acknowledgement check below does.
     */
    private static Frame read(final byte[] bytes, final int offset) throws Exception {
        ByteArrayInputStream in = new ByteArrayInputStream(bytes, offset, bytes.length - offset);
        PacketConnection.logRawBytes(in, LC);
        return PacketReader.readMessage(in, LC);
    }

    @Test
    void retryChannelSendsNumberedFramesAndAcknowledgesWhatItReceives() throws Exception {
        // The payload holds a zero byte, and the check at the end requires the DataFrame read back
        // to carry all nine bytes unchanged.
        byte[] block = {1, 2, 3, 0, 9, 8, 7, 6, 5};
        ByteArrayOutputStream device = new ByteArrayOutputStream();
        // The device sends an ErrorFrame with sequence 1 for the host's frame, then a DataFrame
        // with sequence 1 whose payload is an ExtendedFrame with extra value 0x01020304 and one
        // data byte, 42.
        device.write(new ErrorFrame((byte) 6, ADDRESS, (byte) 1).encode());
        device.write(new DataFrame(new ExtendedFrame((byte) 1, (byte) 2, false, 0x01020304, new byte[] {42}).toBytes(),
                (byte) 6, ADDRESS, (byte) 1, (byte) 1).encode());
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        Channel retry = channel(device.toByteArray(), sent, ProtocolConstants.TYPE_SIX, ADDRESS);

        // sendFrame is given type 3, which shows up as the DataFrame's type below, and the frame
        // goes out with sequence 1.
        retry.sendFrame(block, (byte) 3, 1000, LC);
        Packet received = retry.receive(1000, LC);

        // receive returns a Packet, so the cast is needed to read the ExtendedFrame's extra value
        // and data.
        ExtendedFrame stream = (ExtendedFrame) received;
        assertEquals(0x01020304, stream.getExtra());
        assertArrayEquals(new byte[] {42}, stream.getData());
        byte[] out = sent.toByteArray();
        DataFrame data = (DataFrame) read(out, 0);
        assertArrayEquals(block, data.getPayload());
        assertEquals(1, data.getSequence());
        assertEquals(3, data.getType());
        // The host's ErrorFrame follows its DataFrame directly in the output, so it is read at the
        // offset of the DataFrame's encoded length; it repeats the received frame's sequence 1 and
        // the channel's address.
        ErrorFrame ack = (ErrorFrame) read(out, data.encode().length);
        assertEquals(1, ack.getSequence());
        assertEquals(ADDRESS, ack.getAddress());
    }

    @Test
    void corruptedChecksumGivesNoFrameAndForeignAddressIsRefused() throws Exception {
        byte[] frame = new DataFrame(new byte[] {5}, (byte) 6, ADDRESS, (byte) 1, (byte) 1).encode();
        // XOR with 0x55 flips bits of the frame's last byte, and read then yields null instead of
        // throwing.
        frame[frame.length - 1] ^= 0x55;
        assertNull(read(frame, 0));

        // This frame is addressed to 0x11 while the channel was made for ADDRESS, 0x10, so receive
        // throws StatusException.
        byte[] foreign = new DataFrame(new byte[] {1, 1, 0}, (byte) 6, (byte) 0x11, (byte) 1, (byte) 1).encode();
        Channel retry = channel(foreign, new ByteArrayOutputStream(), ProtocolConstants.TYPE_SIX, ADDRESS);
        assertThrows(StatusException.class, () -> retry.receive(1000, LC));
    }

    @Test
    void dispatcherParsesInfoFramesIntoMessages() throws Exception {
        // An AbortRequest built with false is encoded into an AckFrame; the TYPE_NEG_FIVE channel
        // is given TYPE_NEG_EIGHTEEN as its address.
        byte[] info = new AckFrame(new AbortRequest(false).toBytes()).encode();
        Channel dispatcher = channel(info, new ByteArrayOutputStream(), ProtocolConstants.TYPE_NEG_FIVE,
                ProtocolConstants.TYPE_NEG_EIGHTEEN);
        // The channel returns the message object itself, and the false given to the constructor
        // comes back as isOk() false.
        AbortRequest status = (AbortRequest) dispatcher.receive(1000, LC);
        assertFalse(status.isOk());
    }
}
