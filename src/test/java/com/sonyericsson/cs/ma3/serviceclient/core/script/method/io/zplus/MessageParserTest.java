/*
 * Builds Z+ frames with frame() and checks MessageParser in both directions: readMessages parses a
 * file stream into messages that serialize back to the exact input bytes, and readMessage reads
 * one answer of five bytes from a Channel. A bad marker or an empty channel must raise
 * IOException. ZPlusStreamHandler runs a one-frame file against a channel holding two five-byte
 * answers with no script context. ZPlusExchangeMethod must return false when the device reports
 * length -1.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.zplus;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma3.client.script.ScriptRowSettings;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.serviceclient.core.device.VidPidKey;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DefaultDeviceConnection;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.zplus.messages.MessageTypeP;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.zplus.messages.MessageTypeX;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * The Z+ exchange: the frames of a Z+ file are read and sent to the device as they stand, and the device's answer is
 * read from the channel as a message of the type its first byte names.
 */
class MessageParserTest {

    /** A channel the test holds: readRange(n, timeout) hands out the next n bytes of what the device "sent". */
    private static class Channel extends DefaultDeviceConnection {
        /**
         * What the device sent. position counts the bytes already handed out.
         */
        private final byte[] input;
        private int position;

        Channel(byte[] input) {
            super("test", new VidPidKey(0, 0));
            this.input = input;
        }

        @Override
        public byte[] readRange(int count, int timeout) {
            // Returns null instead of a partial chunk when fewer than count bytes remain. An empty
            // channel therefore gives null at once, and readMessage must turn that into
            // IOException.
            if (position + count > input.length) {
                return null;
            }
            byte[] chunk = new byte[count];
            System.arraycopy(input, position, chunk, 0, count);
            position += count;
            return chunk;
        }

        @Override
        public String getProtocol() {
            return "test";
        }

        @Override
        public int getType() {
            return 0;
        }

        @Override
        public String getHost() {
            return "test";
        }
    }

    /** marker 'X', tag, two type bytes (0 0 ends the file), two length bytes (little-endian), 2 + length body bytes, checksum. */
    private static byte[] frame(int tag, int more, byte[] body) {
        // Example: body {1, 2, 3, 4, 5} gives length bytes 3, 0 and a 12-byte frame: 6 header
        // bytes, 5 body bytes and the checksum.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write('X');
        out.write(tag);
        out.write(0);
        out.write(more);
        // The length field counts the body minus two, low byte first. A two-byte body gives 0, 0.
        out.write((body.length - 2) & 0xff);
        out.write(((body.length - 2) >> 8) & 0xff);
        out.write(body, 0, body.length);
        // The checksum is a fixed byte, not computed over the frame.
        out.write(0x5a);
        return out.toByteArray();
    }

    @Test
    void aFileIsFramedForTheDeviceAndTheAnswerIsParsed() throws Exception {
        // The type bytes are 0 1 here and 0 0 in the last frame, so parsing should stop after
        // exactly two messages.
        byte[] first = frame(1, 1, new byte[] {1, 2, 3, 4, 5});
        byte[] last = frame(2, 0, new byte[] {9, 8});
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        file.write(first);
        file.write(last);

        Vector messages = MessageParser.readMessages(new ByteArrayInputStream(file.toByteArray()));

        assertEquals(2, messages.size());
        // serialize must give back the frame byte for byte, since the frames are sent to the
        // device as they stand.
        assertArrayEquals(first, ((MessageTypeX) messages.get(0)).serialize());
        assertArrayEquals(last, ((MessageTypeX) messages.get(1)).serialize());

        // First byte 'P' plus four more bytes are parsed as a MessageTypeP.
        assertTrue(MessageParser.readMessage(new Channel(new byte[] {'P', 0, 0, 0, 0}), 1000) instanceof MessageTypeP);
    }

    @Test
    void aFrameWithoutTheMarkerOrAnEmptyChannelIsRefused() {
        byte[] notAFrame = frame(1, 0, new byte[] {1, 2});
        // Only the marker is changed, so the IOException comes from the marker check, not from the
        // length or the body.
        notAFrame[0] = 'Q';
        assertThrows(IOException.class, () -> MessageParser.readMessages(new ByteArrayInputStream(notAFrame)));
        assertThrows(IOException.class, () -> MessageParser.readMessage(new Channel(new byte[0]), 1000));
    }

    @Test
    void aFileIsSentAndAnsweredWithoutAScriptContext() {
        byte[] file = frame(2, 0, new byte[] {9, 8});
        // Two five-byte answers are queued, 'P' first and then 'Y'.
        Channel device = new Channel(new byte[] {'P', 0, 0, 0, 0, 'Y', 0, 0, 0, 0});

        // Both the first constructor argument and the script context are null; the exchange must
        // still succeed.
        assertTrue(new ZPlusStreamHandler(null, device).processStream(new ByteArrayInputStream(file), null));
    }

    @Test
    void anExchangeWhoseDeviceAllowsNoListedValueFails() {
        // a device whose length can't be read reports -1, below every listed value
        Channel device = new Channel(new byte[0]) {
            // -1 lies below the only listed value, 9600, so no value can be selected.
            @Override
            public int getLength() {
                return -1;
            }
        };
        // A single parameter, valueOne, set to "9600".
        DataScriptRow row = new DataScriptRow("zplus", "", 1, true, "zplus",
                new DataScriptRowParamValue[] {new DataScriptRowParamValue(ScriptRowSettings.valueOne, "9600")});

        // doExecute reports the failure as false instead of throwing.
        assertFalse(new ZPlusExchangeMethod().doExecute(null, row, device));
    }
}
