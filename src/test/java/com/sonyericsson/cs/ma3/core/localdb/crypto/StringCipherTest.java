/*
 * StringCipher must store text as a different string, give it back with the same key, give
 * something else under a key that differs in one bit, and refuse a 10-byte key.
 */
package com.sonyericsson.cs.ma3.core.localdb.crypto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** Short strings stored encrypted in the local database. */
class StringCipherTest {

    private static final byte[] KEY = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);

    @Test
    void textComesBackOnlyWithTheSameKey() {
        StringCipher cipher = new StringCipher(KEY);
        String text = "script name longer than one block";
        String stored = cipher.encrypt(text);
        assertNotEquals(text, stored);
        assertEquals(text, cipher.decrypt(stored));
        byte[] otherKey = KEY.clone();
        // Flipping one bit in the last key byte is enough to make decryption return a different
        // string.
        otherKey[15] ^= 1;
        assertNotEquals(text, new StringCipher(otherKey).decrypt(stored));
    }

    @Test
    void keyOfAnUnsupportedSizeIsRefused() {
        // Ten bytes is refused with IllegalArgumentException, while the 16-byte KEY above is
        // accepted.
        assertThrows(IllegalArgumentException.class, () -> new StringCipher(new byte[10]));
    }
}
