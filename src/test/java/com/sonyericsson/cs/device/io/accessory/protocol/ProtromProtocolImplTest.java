package com.sonyericsson.cs.device.io.accessory.protocol;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.device.ScriptedChannel;
import com.sonyericsson.cs.device.io.a2.protocol.commands.PayloadFrame;
import com.sonyericsson.cs.device.io.a2.protocol.message.DataResponse;
import com.sonyericsson.cs.device.io.a2.protocol.message.ErrorResponse;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * Protrom job: the device identity is asked for with a base command in a setup frame, and the device's data
 * response is read as the identity (IMEI with its check digit).
 */
class ProtromProtocolImplTest {

    /** Not encrypted, CID 0x123, serial 351234 56 789012 packed as the identity carries it. */
    private static final byte[] IDENTITY = { 0, 0, 0, 0, 0x23, 0x01, 0x02, 0x5c, (byte) 0x85, 0x43, (byte) 0xa1,
        (byte) 0xc0 };

    @Test
    void imeiComesFromTheIdentityDataResponse() throws Exception {
        ScriptedChannel device = new ScriptedChannel(new PayloadFrame(new DataResponse(IDENTITY).toBytes()).toBytes());

        assertEquals("351234567890124", new ProtromProtocolImpl().getImei(device.as(GenericCommunicationChannel.class)));

        byte[] sent = device.written.toByteArray();
        assertEquals((byte) 0xAA, sent[0]);
        assertEquals((byte) 0xFB, sent[1]);
        // setup frame payload: its length, then the data request (id 8) for the identifiers (1)
        assertArrayEquals(new byte[] { 2, 0, 8, 1 }, Arrays.copyOfRange(sent, 5, sent.length - 2));
    }

    @Test
    void errorResponseIsThrown() {
        ScriptedChannel device = new ScriptedChannel(new PayloadFrame(new ErrorResponse(new byte[] { 'n', 'o' })
                .toBytes()).toBytes());
        assertThrows(RemoteErrorException.class,
                () -> new ProtromProtocolImpl().getImei(device.as(GenericCommunicationChannel.class)));
    }
}
