/*
 * Runs a byte-level probe on a communication channel. It collects bytes until five are buffered,
 * the first of which is a fixed 0xAA. It then writes a 12-byte reply built from a template, with
 * the fifth buffered byte copied in. On a successful write it returns a result that wraps a
 * StubIdentificationRunner. If the static enabled flag is set, it also increments
 * IdentificationHandshake.passCount, which changes the name later identification handshakes
 * choose. A write that reports failure ends in an IOException.
 */
package com.sonyericsson.cs.device.io.a2.handshake;

import com.sonyericsson.cs.device.handshake.DeviceHandshakeResult;
import com.sonyericsson.cs.device.handshake.GenericHandshake;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;

public class ProbeHandshake implements GenericHandshake {
    /**
     * Static, so it is shared by all instances; it starts false and Activator.start may invert it.
     */
    public static boolean enabled;
    // Byte 4 is replaced by the fifth byte read from the channel.
    private static final byte[] PROBE_REQUEST_SLEEPMODE_OFF = new byte[] {
        (byte) 0xAA, 0x07, 0x00, 0x01,
        0x00,
        0x00,
        0x00, 0x00,
        0x00, 0x00,
        0x73, (byte) 0x88
    };

    private static final String WRITE_FAILED_MESSAGE;

    // The message is stored XOR-masked with a repeating five-value key.
    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 69;
                    break;
                case 1:
                    key = 108;
                    break;
                case 2:
                    key = 34;
                    break;
                case 3:
                    key = 16;
                    break;
                default:
                    key = 94;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        WRITE_FAILED_MESSAGE = new String(chars).intern();
    }

    /**
     * Reads until at least five bytes are buffered and answers with a
     * 12-byte message that echoes the fifth byte.
     */
    @Override
    public DeviceHandshakeResult performHandshake(GenericCommunicationChannel channel) throws IOException {
        int Probe = IdentificationHandshake.passCount;
        // The buffer starts with 0xAA already in place, so only four bytes are read from the
        // channel and buffer[0] never comes from it.
        byte[] buffer = new byte[]{
                (byte) 0xAA
        };
        byte[] readBytes;
        byte[] newBuffer;
        // This timeout applies to each read; the loop below has no overall limit and retries
        // whenever a read returns null or no bytes.
        channel.setReadTimeout(1000L);

        // Each non-empty read grows the buffer by copying it into a new array one length larger.
        // For example, the length goes 1, 2, 3, 4, 5, and then the loop ends.
        while (buffer.length < 5) {
            readBytes = channel.readBytes(1);
            if (readBytes != null) {
                if (readBytes.length > 0) {
                    newBuffer = new byte[buffer.length + readBytes.length];
                    System.arraycopy(buffer, 0, newBuffer, 0, buffer.length);
                    System.arraycopy(readBytes, 0, newBuffer, buffer.length, readBytes.length);
                    buffer = newBuffer;
                }
            }
        }

        // Index 4 holds the fourth byte read from the channel, because index 0 was preset.
        byte currentMode = buffer[4];

        byte[] message = new byte[PROBE_REQUEST_SLEEPMODE_OFF.length];
        System.arraycopy(PROBE_REQUEST_SLEEPMODE_OFF, 0, message, 0, PROBE_REQUEST_SLEEPMODE_OFF.length);
        // Masking with 0xFF and casting back to byte leaves the value unchanged.
        message[4] = (byte) (currentMode & 0xFF);

        // The reply is a copy of the template, so the static template itself is never modified.
        if (channel.writeBytes(message)) {
            // The stub identification runner returns an empty identification result.
            DeviceHandshakeResult result = new DeviceHandshakeResult(new StubIdentificationRunner(this));
            if (enabled) {
                // This increments the copy taken at entry, so any change to passCount made since
                // then is overwritten.
                IdentificationHandshake.passCount = ++Probe;
            }
            return result;
        }
        throw new IOException(WRITE_FAILED_MESSAGE);
    }

    public ProbeHandshake createInstance() {
        // Instances hold no state of their own; only the static flag and passCount carry over
        // between them.
        return new ProbeHandshake();
    }

    @Override
    public GenericHandshake getNewInstance() {
        return this.createInstance();
    }

}
