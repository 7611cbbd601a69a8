package com.sonyericsson.cs.device.io.a2.handshake;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.device.ScriptedChannel;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;

import org.junit.jupiter.api.Test;

class ProbeHandshakeTest {

    @Test
    void answersTheDeviceProbeWithItsModeByte() throws IOException {
        ScriptedChannel device = new ScriptedChannel(new byte[] { 0x07, 0x00, 0x01, 0x5A });

        assertNotNull(new ProbeHandshake().performHandshake(device.as(GenericCommunicationChannel.class))
                .getIdentificationRunner());

        assertArrayEquals(new byte[] { (byte) 0xAA, 0x07, 0x00, 0x01, 0x5A, 0, 0, 0, 0, 0, 0x73, (byte) 0x88 },
                device.written.toByteArray());
    }

    @Test
    void failsWhenTheAnswerCannotBeWritten() {
        ScriptedChannel device = new ScriptedChannel(new byte[] { 1, 2, 3, 4 });
        device.acceptWrites = false;

        assertThrows(IOException.class,
                () -> new ProbeHandshake().performHandshake(device.as(GenericCommunicationChannel.class)));
    }
}
