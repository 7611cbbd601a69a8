/*
 * Round-trips text through RC4EncryptingOutputStream and RC4DecryptingInputStream, using both
 * single-byte and array writes and reads. It then checks RC4Cryptor against a fixed key and
 * plaintext. Neither stream is given a key, so the round trip holds only if both build the same
 * key stream.
 */
package com.velnenor.cs.generic.encoding;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * What the RC4 output stream encrypts, the RC4 input stream decrypts, with the RC4 key stream.
 */
class RC4StreamTest {

    @Test
    void encryptedStreamDecryptsToThePlainText() throws IOException {
        byte[] plain = "log line one\nlog line two\n".getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream sink = new ByteArrayOutputStream();
        try (OutputStream out = new RC4EncryptingOutputStream(sink)) {
            out.write(plain[0]);
            out.write(plain, 1, plain.length - 1);
        }
        byte[] cipher = sink.toByteArray();
        // The cipher text differing from the plain text shows that the output stream really
        // changes the bytes.
        assertFalse(Arrays.equals(plain, cipher));

        byte[] back = new byte[plain.length];
        try (InputStream in = new RC4DecryptingInputStream(new ByteArrayInputStream(cipher))) {
            back[0] = (byte) in.read();
            in.read(back, 1, back.length - 1);
        }
        assertArrayEquals(plain, back);

        RC4Cryptor cryptor = new RC4Cryptor();
        cryptor.init("Key".getBytes(StandardCharsets.US_ASCII));
        byte[] vector = new byte[9];
        cryptor.processBytes("Plaintext".getBytes(StandardCharsets.US_ASCII), 0, 9, vector, 0);
        // The expected bytes are the RC4 output for key Key and plaintext Plaintext. This checks
        // the cipher itself, not only that the two streams agree.
        assertArrayEquals(new byte[] {(byte) 0xBB, (byte) 0xF3, 0x16, (byte) 0xE8, (byte) 0xD9, 0x40, (byte) 0xAF,
            0x0A, (byte) 0xD3}, vector);
    }
}
