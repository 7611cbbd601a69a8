/*
 * Gzip-compresses three bytes and sends them through ScriptDataSender to AckingDevice, a
 * connection that parses every written buffer into a ScriptFrame and queues one ACK frame for
 * each. A SerialFileTransferMethod acts as the owner, and its private securityHandler field is set
 * by reflection to a cipher that returns streams unchanged. The test then checks that exactly four
 * frames went out and checks the type and payload of each.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.standard;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DefaultDeviceConnection;
import com.sonyericsson.cs.ma3.serviceclient.core.script.io.StreamCipher;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.ScriptFrame;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;
import org.junit.jupiter.api.Test;

/**
 * The plain serial upload: ScriptDataSender sends the speed, size, data and checksum frames, each acknowledged.
 */
class ScriptDataSenderTest {

    /** A device that keeps every frame written and answers each with an ACK frame. */
    static class AckingDevice extends DefaultDeviceConnection {
        /**
         * One frame per writeBytes call, in call order. This assumes each call carries exactly one
         * whole frame.
         */
        final List<ScriptFrame> written = new ArrayList<ScriptFrame>();
        /**
         * ACK bytes waiting to be read. readPos marks how far reads have consumed them; the buffer
         * only grows.
         */
        private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
        private int readPos;

        AckingDevice() {
            super(null, null);
        }

        @Override
        public boolean writeBytes(byte[] data) {
            try {
                written.add(new ScriptFrame(data));
                // Each write queues exactly one ACK, so every frame the sender waits on finds its
                // acknowledgment already queued.
                pending.write(new CommandBuilder(null).buildAck(null).toBytes(null));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return true;
        }

        @Override
        public byte[] readRange(int count, int timeout) {
            byte[] all = pending.toByteArray();
            // Hands out at most count bytes, and fewer when the queue is short. Once all is read
            // it returns an empty array, not null.
            byte[] out = new byte[Math.min(count, all.length - readPos)];
            System.arraycopy(all, readPos, out, 0, out.length);
            readPos += out.length;
            return out;
        }

        @Override
        public String getProtocol() {
            return null;
        }

        @Override
        public int getType() {
            return 0;
        }

        @Override
        public String getHost() {
            return null;
        }
    }

    @Test
    void sendsSpeedSizeDataAndChecksumFrames() throws Exception {
        byte[] data = { 1, 2, 3 };
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(zipped);
        gzip.write(data);
        gzip.close();
        SerialFileTransferMethod owner = new SerialFileTransferMethod();
        // A private field reached by reflection: renaming it breaks this line at run time, not at
        // compile time.
        Field cipher = SerialFileTransferMethod.class.getDeclaredField("securityHandler");
        cipher.setAccessible(true);
        cipher.set(owner, new StreamCipher() {
            public InputStream openDecrypting(InputStream stream) {
                return stream;
            }

            public InputStream openEncrypting(InputStream stream) {
                return stream;
            }

            // Reports the cipher as plain; both open methods return the given stream unchanged.
            public boolean isPlain() {
                return true;
            }
        });
        AckingDevice device = new AckingDevice();

        // The input is the gzip stream. The last argument, 3, equals the length of the
        // uncompressed data.
        assertTrue(new ScriptDataSender(owner, new ByteArrayInputStream(zipped.toByteArray()), device, null, 3).send(null));

        assertEquals(4, device.written.size());
        assertEquals((byte) 0xA0, device.written.get(0).getType());
        assertArrayEquals(new byte[] { 6 }, device.written.get(0).getPayload());
        assertEquals((byte) 0xB2, device.written.get(1).getType());
        // The second frame carries 3, the data's length, as two bytes with the low byte first.
        assertArrayEquals(new byte[] { 3, 0 }, device.written.get(1).getPayload());
        assertEquals((byte) 0xB3, device.written.get(2).getType());
        // The data frame holds the original bytes 1, 2, 3, not the gzip stream, so the sender
        // decompresses before framing.
        assertArrayEquals(data, device.written.get(2).getPayload());
        assertEquals((byte) 0xB4, device.written.get(3).getType());
        assertEquals((byte) 0xB4, device.written.get(3).getPayload()[0]);
        // The checksum frame's payload is three bytes long and starts with its own type byte.
        assertEquals(3, device.written.get(3).getPayload().length);
    }
}
