package com.sonyericsson.cs.device.io.htc.protocol.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.device.ScriptedChannel;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class HtcProtocolImplTest {

    private static ScriptedChannel deviceAnswering(final String reply) {
        return new ScriptedChannel(reply.getBytes(StandardCharsets.ISO_8859_1));
    }

    @Test
    void sendsACommandFrameAndParsesTheDeviceReply() throws IOException {
        ScriptedChannel device = deviceAnswering("CID01 M900\r");

        assertEquals("M900", new HtcProtocolImpl().getModelId(device.as(GenericCommunicationChannel.class)));

        byte[] sent = device.written.toByteArray();
        assertEquals(100, sent.length);
        assertEquals(0x0d, sent[0]);
    }

    @Test
    void readsWordsAndStatesOfItsReplies() throws IOException {
        HtcProtocolImpl protocol = new HtcProtocolImpl();

        assertEquals("2.1", protocol.getROMVersion(deviceAnswering("5.0 SKU7 SN42 2.1\r").as(GenericCommunicationChannel.class)));
        assertTrue(protocol.isSIMLocked(deviceAnswering("1\r").as(GenericCommunicationChannel.class)));
        assertThrows(RemoteErrorException.class,
                () -> protocol.handshake(deviceAnswering("7\r").as(GenericCommunicationChannel.class)));
    }
}
