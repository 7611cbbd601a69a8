package com.sonyericsson.cs.device.io.s1.protocol.auth;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.device.ScriptedChannel;
import com.sonyericsson.cs.device.io.s1.protocol.frames.Frame;
import com.sonyericsson.cs.device.io.s1.protocol.frames.request.ByteArrayRequest;
import com.sonyericsson.cs.device.io.s1.protocol.frames.response.PongResponse;
import com.sonyericsson.cs.device.io.s1.protocol.frames.response.RawDataResponse;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;

import org.junit.jupiter.api.Test;

class MessageExchangeTest {

    private static GenericCommunicationChannel deviceSending(final byte[] bytes) {
        return new ScriptedChannel(bytes).as(GenericCommunicationChannel.class);
    }

    @Test
    void framesARequestAndParsesTheDeviceAnswer() throws IOException {
        ScriptedChannel device = new ScriptedChannel(new byte[0]);
        new MessageExchange().sendRequest(device.as(GenericCommunicationChannel.class),
                new ByteArrayRequest(new byte[] { 1, 2, 3 }), 1000);
        assertArrayEquals(new Frame(5, false, true, false, new byte[] { 1, 2, 3 }).toBytes(),
                device.written.toByteArray());

        byte[] answer = new Frame(17, false, false, false, new byte[] { 9, 8 }).toBytes();
        RawDataResponse response = (RawDataResponse) new MessageExchange().receive(deviceSending(answer), 17, 1000);
        assertArrayEquals(new byte[] { 9, 8 }, response.getData());
    }

    @Test
    void joinsFragmentedAnswersAndAcknowledgesEachFragment() throws IOException {
        byte[] first = new Frame(17, false, false, true, new byte[] { 1 }).toBytes();
        byte[] last = new Frame(17, false, false, false, new byte[] { 2 }).toBytes();
        byte[] both = new byte[first.length + last.length];
        System.arraycopy(first, 0, both, 0, first.length);
        System.arraycopy(last, 0, both, first.length, last.length);
        ScriptedChannel device = new ScriptedChannel(both);

        RawDataResponse response = (RawDataResponse) new MessageExchange()
                .receive(device.as(GenericCommunicationChannel.class), 17, 1000);

        assertArrayEquals(new byte[] { 1, 2 }, response.getData());
        assertArrayEquals(new Frame(17, false, false, false, new byte[0]).toBytes(), device.written.toByteArray());
    }

    @Test
    void rejectsCorruptFramesAndUnknownTypes() throws IOException {
        byte[] corrupt = new Frame(5, false, false, false, new byte[] { 7 }).toBytes();
        corrupt[corrupt.length - 1] ^= 1;
        assertThrows(RemoteErrorException.class, () -> new MessageExchange().receive(deviceSending(corrupt), 5, 1000));

        byte[] pong = new Frame(5, false, false, false, new byte[0]).toBytes();
        assertTrue(new MessageExchange().receive(deviceSending(pong), 5, 1000) instanceof PongResponse);
        assertThrows(RemoteErrorException.class, () -> new MessageExchange().receive(deviceSending(pong), 99, 1000));
    }
}
