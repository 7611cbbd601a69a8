package com.sonyericsson.cs.device.io.frame;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.device.ScriptedChannel;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;

import org.junit.jupiter.api.Test;

class PacketTest {

    @Test
    void framesAndParsesACommandOverTheChannel() throws IOException {
        byte[] frame = new Packet(16, new byte[] { 1, 2, 3 }, false, 1, 1).toBytes();
        assertEquals((byte) 0x89, frame[0]);

        Packet read = Packet.readFrame(new ScriptedChannel(frame).as(GenericCommunicationChannel.class));

        assertEquals(16, read.getHeader().getType());
        assertArrayEquals(new byte[] { 1, 2, 3 }, read.getBody().getData());
        assertArrayEquals(frame, read.toBytes());
    }

    @Test
    void acknowledgesKeepAliveFramesAndReadsTheNextOne() throws IOException {
        byte[] keepAlive = new Packet(9, new byte[0], false, 1, 1).toBytes();
        byte[] answer = CommandFactory.finishCommandWith((byte) 1, (byte) 1).toBytes();
        byte[] both = new byte[keepAlive.length + answer.length];
        System.arraycopy(keepAlive, 0, both, 0, keepAlive.length);
        System.arraycopy(answer, 0, both, keepAlive.length, answer.length);
        ScriptedChannel device = new ScriptedChannel(both);

        assertEquals(20, Packet.readFrame(device.as(GenericCommunicationChannel.class)).getHeader().getType());
        assertArrayEquals(Constants.ACK, device.written.toByteArray());
    }

    @Test
    void rejectsFramesWithABadChecksumOrNoStartByte() throws IOException {
        byte[] frame = new Packet(16, new byte[] { 1, 2, 3 }, false, 1, 1).toBytes();
        frame[frame.length - 1] ^= 1;
        assertThrows(IOException.class, () -> new Packet(frame));
        assertThrows(IOException.class, () -> new Packet(new byte[] { 0, 0, 0, 0, 0, 0 }));
    }
}
