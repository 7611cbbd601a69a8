/*
 * A helper builds response frames, and the test feeds a good frame to FrameParser2 after a stray
 * byte, then a frame with a damaged CRC after a reset, checking the parser's state number each
 * time.
 */
package com.sonyericsson.cs.ma3.core.device.io.frame;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.base.Crc32Checksum;

import org.junit.jupiter.api.Test;

/**
 * A framed response taken byte by byte: 13-byte head (markers, length, xor check), payload and
 * the payload's CRC-32.
 */
class FrameParser2Test {

    /**
     * Byte 3 and byte 7 are set to 1, bytes 8 to 11 hold the payload length, and byte 12 is the
     * xor of bytes 0 to 11 plus 7; the payload and its 4-byte CRC-32 follow.
     */
    private static byte[] frame(final byte[] payload, final boolean corruptCrc) {
        byte[] head = new byte[13];
        head[3] = 1;
        head[7] = 1;
        System.arraycopy(ByteUtils.toBytes((long) payload.length, 4, false), 0, head, 8, 4);
        byte check = 0;
        for (int i = 0; i < 12; i++) {
            check ^= head[i];
        }
        // For the 5-byte payload, the xor of bytes 0 to 11 is 1 ^ 1 ^ 5 = 5, so the check byte is
        // 12.
        head[12] = (byte) ((check & 0xFF) + 7);
        Crc32Checksum crc = new Crc32Checksum();
        crc.update(payload);
        byte[] sum = ByteUtils.toBytes(crc.getValue(), 4, false);
        if (corruptCrc) {
            // Flipping the lowest bit of the first CRC byte leaves the head valid, so only the
            // payload check can fail.
            sum[0] ^= 1;
        }
        return ByteUtils.concat(ByteUtils.concat(head, payload), sum);
    }

    @Test
    void completeFrameGivesItsPayloadAndABadChecksumFails() {
        byte[] payload = {9, 8, 7, 6, 5};
        FrameParser2 parser = new FrameParser2();
        parser.reset();
        byte[] noise = {0x42};
        // The stray 0x42 before the frame must be skipped without breaking the frame that follows.
        parser.feed(noise);
        parser.feed(frame(payload, false));
        assertTrue(parser.isInState(1));
        assertArrayEquals(payload, parser.getPayload());

        // reset clears the finished frame so that the second feed starts again from a head.
        parser.reset();
        parser.feed(frame(payload, true));
        assertTrue(parser.isInState(2));
    }
}
