/*
 * Drives DataChunkHandler over a Channel built on a PacketConnection whose input is a byte array
 * prepared in advance and whose output is captured. The device bytes are written first: for each
 * request, an ErrorFrame carrying that request's sequence number, then a DataFrame answer wrapping
 * an ExtendedFrame. After one readBlock and one writeBlock on the second block of a two-block
 * partition, the captured host bytes are decoded frame by frame. This checks the read request, the
 * ErrorFrame the host returns for the device's answer, and the write request's sequence number and
 * data.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.decoding;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.memorymap.Block;
import com.sonyericsson.cs.ma3.devicecomm.memorymap.Partition;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.Channel;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.DataFrame;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.DefaultProtocolFactory;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.ErrorFrame;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.Frame;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.PacketConnection;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.PacketReader;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.ProtocolConstants;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.BufferSizes;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.ExtendedFrame;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.MessageHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * Memory blocks of a partition read from and written to an in-memory device over a numbered
 * channel; the device's answers are queued before the host asks.
 */
class MemoryBlockTest {

    private static final LogContext LC = new LogContext("test", "memory");

    /**
     * Address put into every device frame and given to the channel; FrameLinkTest shows that a
     * frame for another address makes receive throw.
     */
    private static final byte ADDRESS = 0x20;

    /**
     * Builds one device answer: an ExtendedFrame with the given code and data, wrapped in a
     * DataFrame of type 6 for ADDRESS with the given sequence number and encoded to the bytes the
     * host reads.
     */
    private static byte[] answer(final int code, final byte[] data, final int sequence) {
        ExtendedFrame block = new ExtendedFrame((byte) 0, (byte) code, false, 0, data);
        return new DataFrame(block.toBytes(), (byte) 6, ADDRESS, (byte) 0, (byte) sequence).encode();
    }

    @Test
    void blocksOfThePartitionAreReadAndWritten() throws Exception {
        // A partition of 0x200 bytes at 0x8000 split by 0x100 gives two blocks; the second starts
        // at 0x8100 and is 0x100 = 256 bytes long, so the stored answer is 256 bytes of 0x5A.
        Partition partition = new Partition(0x8000, 0x200);
        partition.split(0x100);
        Block second = partition.getBlocks()[1];
        byte[] stored = new byte[second.getSize()];
        Arrays.fill(stored, (byte) 0x5A);

        ByteArrayOutputStream device = new ByteArrayOutputStream();
        // The input is read front to back, so the frames are queued in the order the host takes
        // them: for the read, an ErrorFrame with sequence 1 and then the answer with code 17 and
        // the stored bytes; for the write, sequence 2 and then an empty answer with code 18.
        device.write(new ErrorFrame((byte) 6, ADDRESS, (byte) 1).encode());
        device.write(answer(17, stored, 1));
        device.write(new ErrorFrame((byte) 6, ADDRESS, (byte) 2).encode());
        device.write(answer(18, new byte[0], 2));
        ByteArrayOutputStream host = new ByteArrayOutputStream();
        PacketConnection link = new PacketConnection(new ByteArrayInputStream(device.toByteArray()), host,
                ProtocolConstants.TYPE_SIX, LC);
        Channel channel = new DefaultProtocolFactory().createProtocol(link, ProtocolConstants.TYPE_SIX, ADDRESS, LC);
        DataChunkHandler memory = new DataChunkHandler(channel, LC);

        // The read returns the answer's 256 data bytes unchanged; the write that follows uses the
        // queued sequence 2 frames.
        assertArrayEquals(stored, memory.readBlock(1, second.getStart(), 1000, LC));
        memory.writeBlock(1, second.getStart(), new byte[] {1, 2, 3}, 1000, LC);

        ByteArrayInputStream sent = new ByteArrayInputStream(host.toByteArray());
        // The host's frames come back in the order they were sent: the read request, then the
        // host's ErrorFrame for the device's answer with sequence 1, then the write request with
        // sequence 2.
        DataFrame readRequest = (DataFrame) nextFrame(sent);
        BufferSizes request = (BufferSizes) new MessageHelper().parse(readRequest.getPayload(), LC);
        assertEquals(17, request.getSubtype());
        // The read request carries subtype 17 and 8 bytes of data; only the length of those bytes
        // is checked.
        assertEquals(8, request.getData().length);
        assertEquals(1, ((ErrorFrame) nextFrame(sent)).getSequence());
        DataFrame writeRequest = (DataFrame) nextFrame(sent);
        assertEquals(2, writeRequest.getSequence());
        byte[] body = ((BufferSizes) new MessageHelper().parse(writeRequest.getPayload(), LC)).getData();
        // The write request's body has 8 bytes ahead of the written data, so the three bytes sit
        // at offsets 8 to 10.
        assertArrayEquals(new byte[] {1, 2, 3}, Arrays.copyOfRange(body, 8, 11));
    }

    /** Reads the next frame the host sent: the start byte, then the frame. */
    private static Frame nextFrame(final ByteArrayInputStream in) throws Exception {
        // The byte read here is dropped; readMessage is given the stream just after it.
        in.read();
        return PacketReader.readMessage(in, LC);
    }
}
