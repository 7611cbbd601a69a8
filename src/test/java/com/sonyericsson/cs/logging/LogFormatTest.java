/*
 * Checks that LogFormat reads an encrypted-log header from a stream and refuses streams that do
 * not hold a valid one. The header helper builds the bytes in this order: the magic char and the
 * version. An algorithm byte follows only for version 2. Then come the key index, an optional
 * 16-byte zero nonce, a key length, that many key bytes and one marker byte.
 */
package com.sonyericsson.cs.logging;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import org.junit.jupiter.api.Test;

/**
 * The header of an encrypted log file: magic, version, algorithm, key number, nonce and the encrypted key.
 */
class LogFormatTest {

    /**
     * keyLength is the length written into the header and keyBytes is how many key bytes follow,
     * so they can differ to give a cut-off key. The stream ends at buffer.position(), not at the
     * 64-byte capacity.
     */
    private static InputStream header(int version, int algorithm, int keyLength, int keyBytes, boolean nonce) {
        ByteBuffer buffer = ByteBuffer.allocate(64);
        buffer.putChar((char) 0x8B1E).put((byte) version);
        if (version == 2) {
            buffer.put((byte) algorithm);
        }
        // The key index is always 2, which getKeyIndex reports.
        buffer.put((byte) 2);
        if (nonce) {
            buffer.put(new byte[16]);
        }
        buffer.putInt(keyLength);
        for (int i = 0; i < keyBytes; i++) {
            buffer.put((byte) (i + 1));
        }
        // This byte after the key lets a test check that parsing stops exactly where the header
        // ends.
        buffer.put((byte) 0x55);
        return new ByteArrayInputStream(buffer.array(), 0, buffer.position());
    }

    @Test
    void readsVersionOneAndTwoHeadersUpToTheEncryptedData() throws IOException {
        InputStream v2 = header(2, 1, 3, 3, true);
        LogFormat format = LogFormat.formatStream(v2);
        assertEquals(2, format.getVersion());
        assertEquals(2, format.getKeyIndex());
        assertArrayEquals(new byte[16], format.getNonce());
        assertArrayEquals(new byte[] {1, 2, 3}, format.getEncryptedKey());
        // The next byte read is the marker, so formatStream consumed the header and nothing more.
        assertEquals(0x55, v2.read());

        // Version 1 has no algorithm byte and no nonce, so getNonce gives null.
        LogFormat v1 = LogFormat.formatStream(header(1, 0, 2, 2, false));
        assertNull(v1.getNonce());
        assertArrayEquals(new byte[] {1, 2}, v1.getEncryptedKey());
    }

    @Test
    void rejectsForeignAndBrokenHeaders() {
        // A single byte cannot hold the two-byte magic, so isEmmaLogFormat answers false.
        assertFalse(LogFormat.isEmmaLogFormat(new ByteArrayInputStream(new byte[] {(byte) 0x8B})));
        assertThrows(IOException.class, () -> LogFormat.formatStream(new ByteArrayInputStream("plain log".getBytes())));
        // Version 3, algorithm 7, a key length of -1, and a length of 10 with only 3 key bytes
        // each make formatStream throw IOException.
        assertThrows(IOException.class, () -> LogFormat.formatStream(header(3, 1, 0, 0, false)));
        assertThrows(IOException.class, () -> LogFormat.formatStream(header(2, 7, 0, 0, true)));
        assertThrows(IOException.class, () -> LogFormat.formatStream(header(2, 1, -1, 0, true)));
        assertThrows(IOException.class, () -> LogFormat.formatStream(header(2, 1, 10, 3, true)));
    }
}
