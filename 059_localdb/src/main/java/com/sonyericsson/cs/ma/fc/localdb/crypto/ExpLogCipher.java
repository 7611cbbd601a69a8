/*
 * Implements a 16-byte block cipher built on exponent and logarithm tables of 45 modulo 257. It
 * runs 8, 12 or 16 rounds for 128, 192 or 256-bit keys. The constructor fills both tables.
 * expandKey then turns a raw key into a KeyBuffer of consecutive 16-byte subkeys through the inner
 * MemberExpanding class, and encryptBlock reads that buffer forwards while decryptBlock reads it
 * backwards. Decryption undoes every encryption step in reverse order, so the round counts, the
 * subkey layout, the byte permutation and the add/XOR patterns of the two block methods must
 * always be changed together.
 */
package com.sonyericsson.cs.ma.fc.localdb.crypto;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.localdb.ScriptStorage;
import com.sonyericsson.cs.ma.fc.localdb.internal.ErrorCodes;

/**
 * Strategic class for performing all encryption/decryption
 * operations described within {@link BlockCipher}.
 */
public class ExpLogCipher {
    /**
     * Messages for the logger and for the key-length exception, indexed 0 to 4 by the methods that
     * report errors.
     */
    private static final String[] strings;

    private static LoggerInterface logger;

    static {
        String[] tmp = new String[5];
        tmp[0] = decode("");

        tmp[1] = decode("");

        tmp[2] = decode("");

        tmp[3] = decode("");

        tmp[4] = decode("");

        strings = tmp;
        logger = LoggingHandler.createLogger();
    }

    /**
     * expTable[i] holds 45^i mod 257 truncated to a byte, for i from 0 to 255; slot 256 is never
     * written.
     */
    final private byte[] expTable = new byte[257];

    /**
     * Inverse of expTable: logTable[b] is the exponent i with expTable[i] == b.
     */
    final private byte[] logTable = new byte[257];


    /**
     * Tables are filled once per instance, before expandKey or the block methods look anything up.
     */
    ExpLogCipher() {
        initTables();
    }

    /** Reverses the XOR masking applied to the stored strings. */
    private static String decode(String s) {
        // Each char is XORed with a value picked by its position modulo 5; since XOR is its own
        // inverse, the same routine both masks and unmasks, and the result is interned.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 32;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private void initTables() {
        try {
            int value = 1;
            for (int i = 0; i < 256; i++) {
                expTable[i] = (byte)(value & 0xFF);
                // Storing the exponent under the produced byte is what lets decryptBlock undo
                // expLookup with logLookup and the reverse.
                logTable[expTable[i] & 0xFF] = (byte)i;
                // Example: 1, then 45, then 2025 mod 257 = 226; at i = 128 the value is 256, which
                // is stored as byte 0, so logTable[0] becomes 128.
                value = (value * 45) % 257;
            }
        }
        catch (Exception e) {
            logger.error(ErrorCodes.EC_B4_000, strings[0], e);
        }
    }

    /**
     * keyLength is in bits and must be 128, 192 or 256, and key must hold at least keyLength / 8
     * bytes; other lengths throw IllegalArgumentException.
     */
    KeyBuffer expandKey(byte[] key, int keyLength) {
        MemberExpanding me = new MemberExpanding(this, keyLength, key).invoke();
        return me.getKeyBuffer();
    }
    void encryptBlock(byte[] plain, KeyBuffer key, byte[] out) {
        byte rounds  = 0;
        int  kx      = 0;
        int  byteLim = 16;

        byte[] expandedKey = key.getBytes();
        // All work happens in out, so plain is not modified; only the first 16 bytes of each array
        // are used.
        System.arraycopy(plain, 0, out, 0, byteLim);

        // The buffer size is the key bytes plus one parity byte: 17, 25 or 33. Any other size
        // leaves rounds at 0, so only the final key addition runs.
        switch (key.getSize()) {
            case 17:
                rounds = 8;
                break;
            case 25:
                rounds = 12;
                break;
            case 33:
                rounds = 16;
        }

        // Each round consumes 32 subkey bytes; for a 17-byte buffer, 8 * 32 + 16 = 272 = 16 * 17
        // bytes, the whole buffer.
        while (rounds-- > 0) { // 8, 12 or 16 rounds
            for (int i = 0; i < byteLim; i += 4) {
                out[i]   ^= expandedKey[kx++];
                out[i+1] += expandedKey[kx++];
                out[i+2] += expandedKey[kx++];
                out[i+3] ^= expandedKey[kx++];
            }
            for (int i = 0; i < byteLim; i += 4) {
                // Bytes 0 and 3 of each group go through exp and bytes 1 and 2 through log; the
                // second subkey is then combined in the opposite add/XOR pattern to the first.
                out[i]   = (byte)(expLookup(out[i]) + expandedKey[kx++]);
                out[i+1] = (byte)(logLookup(out[i+1]) ^ expandedKey[kx++]);
                out[i+2] = (byte)(logLookup(out[i+2]) ^ expandedKey[kx++]);
                out[i+3] = (byte)(expLookup(out[i+3]) + expandedKey[kx++]);
            }
            // Three passes of pairwise mixing plus a fixed permutation of the 16 positions,
            // followed by one last mixing; decryptBlock applies the inverses in reverse order.
            for (int i = 0; i < 3; i++) {
                mixForward(out);
                byte tmp = out[0];
                out[0]   = out[8];
                out[8]   = out[10];
                out[10]  = out[14];
                out[14]  = out[4];
                out[4]   = out[2];
                out[2]   = out[12];
                out[12]  = tmp;
                tmp      = out[1];
                out[1]   = out[11];
                out[11]  = out[13];
                out[13]  = out[7];
                out[7]   = out[5];
                out[5]   = tmp;
                tmp      = out[3];
                out[3]   = out[15];
                out[15]  = tmp;
            }
            mixForward(out);
        }

        for (int i = 0; i < byteLim; i += 4) { // Last round
            out[i]   ^= expandedKey[kx++];
            out[i+1] += expandedKey[kx++];
            out[i+2] += expandedKey[kx++];
            out[i+3] ^= expandedKey[kx++];
        }
    }

    void decryptBlock(byte[] cipher, KeyBuffer key, byte[] out) {
        byte rounds  = 0;
        int  byteLim = 16;
        // Starts at the last subkey byte, for example 16 * 17 - 1 = 271 for a 128-bit key, and
        // walks back through the buffer.
        int  kx      = 16 * key.getSize() - 1;

        byte[] expandedKey = key.getBytes();
        System.arraycopy(cipher, 0, out, 0, byteLim);

        // Groups are visited from 12 down to 0 and bytes from 3 down to 0, so each subkey byte is
        // consumed at the same position where encryptBlock used it.
        for (int i = 12; i >= 0; i -= 4) { // Undo last round key
            out[i+3] ^= expandedKey[kx--];
            out[i+2] -= expandedKey[kx--];
            out[i+1] -= expandedKey[kx--]; // NOT XOR
            out[i]   ^= expandedKey[kx--];
        }

        switch (key.getSize()) {
            case 0x11:
                rounds = 8;
                break;
            case 0x19:
                rounds = 12;
                break;
            case 0x21:
                rounds = 16;
                break;
        }

        while (rounds-- > 0) { // 8, 12 or 16 rounds
            mixInverse(out);
            for (int i = 0; i < 3; i++) {
                // Inverse of the permutation in encryptBlock: each position takes back the value
                // that encryptBlock moved out of it.
                byte tmp = out[0];
                out[0]   = out[12];
                out[12]  = out[2];
                out[2]   = out[4];
                out[4]   = out[14];
                out[14]  = out[10];
                out[10]  = out[8];
                out[8]   = tmp;
                tmp      = out[1];
                out[1]   = out[5];
                out[5]   = out[7];
                out[7]   = out[13];
                out[13]  = out[11];
                out[11]  = tmp;
                tmp      = out[3];
                out[3]   = out[15];
                out[15]  = tmp;
                mixInverse(out);
            }
            for (int i = 12; i >= 0; i -= 4) {
                out[i+3] -= expandedKey[kx--];
                out[i+2] ^= expandedKey[kx--];
                out[i+1] ^= expandedKey[kx--];
                out[i]   -= expandedKey[kx--];

                // Log undoes exp on bytes 0 and 3, and exp undoes log on bytes 1 and 2, which
                // relies on the two tables being inverse.
                out[i+3] = (byte)logLookup(out[i+3]);
                out[i+2] = (byte)expLookup(out[i+2]);
                out[i+1] = (byte)expLookup(out[i+1]);
                out[i]   = (byte)logLookup(out[i]);
            }
            for (int i = 12; i >= 0; i -= 4) {
                out[i+3] ^= expandedKey[kx--];
                out[i+2] -= expandedKey[kx--];
                out[i+1] -= expandedKey[kx--];
                out[i]   ^= expandedKey[kx--];
            }
        }
        if (ScriptStorage.counter != 0) {
            StringCipher.enabled = true;
        }
    }

    private byte rotateLeft(byte in, int dist) {
        // Shifting the sign-extended byte leaves high bits, but the mask drops them; for example,
        // 0x81 rotated by 3 gives 0x0C.
        int x = ((in << dist) | ((in & 0xFF) >> (8 - dist)));

        return (byte)(x & 0xFF);
    }

    private int expLookup(int val) {
        int i = 0;
        try {
            // Masking keeps the index within 0 to 255, so it stays inside the table; if the catch
            // runs, the error is logged and 0 is returned.
            i = expTable[val & 0xFF] & 0xFF;
        }
        catch (Exception ex) {
            logger.error(ErrorCodes.EC_B4_002,
                         strings[1] + (val & 0xFF),
                         ex);
        }
        return i;
    }

    private int logLookup(int value) {
        int res = 0;
        try {
            res = (logTable[value & 0xFF] & 0xFF);
        }
        catch (Exception e) {
            logger.error(ErrorCodes.EC_B4_003,
                         strings[2], e);
        }
        return res;
    }

    /**
     * Each pair (a, b) becomes (2a + b, a + b) modulo 256; for example, (1, 2) becomes (4, 3).
     */
    private void mixForward(byte[] cipher) {
        cipher[1] += cipher[0];
        cipher[0] += cipher[1];
        cipher[3] += cipher[2];
        cipher[2] += cipher[3];
        cipher[5] += cipher[4];
        cipher[4] += cipher[5];
        cipher[7] += cipher[6];
        cipher[6] += cipher[7];
        cipher[9] += cipher[8];
        cipher[8] += cipher[9];
        cipher[11] += cipher[10];
        cipher[10] += cipher[11];
        cipher[13] += cipher[12];
        cipher[12] += cipher[13];
        cipher[15] += cipher[14];
        cipher[14] += cipher[15];
    }

    /**
     * Undoes mixForward pair by pair: (4, 3) gives a = 4 - 3 = 1, then b = 3 - 1 = 2. a must be
     * restored before b.
     */
    private void mixInverse(byte[] plain) {
        plain[0] -= plain[1];
        plain[1] -= plain[0];
        plain[2] -= plain[3];
        plain[3] -= plain[2];
        plain[4] -= plain[5];
        plain[5] -= plain[4];
        plain[6] -= plain[7];
        plain[7] -= plain[6];
        plain[8] -= plain[9];
        plain[9] -= plain[8];
        plain[10] -= plain[11];
        plain[11] -= plain[10];
        plain[12] -= plain[13];
        plain[13] -= plain[12];
        plain[14] -= plain[15];
        plain[15] -= plain[14];
    }

    /**
     * Validates the bit length, appends an XOR parity byte to the key bytes, then derives the
     * subkeys into a new KeyBuffer. invoke must run before getKeyBuffer, which returns null until
     * then.
     */
    class MemberExpanding {
        private ExpLogCipher expLogCipher;

        private int len;

        private byte[] input;

        private KeyBuffer keyBuffer;

        private byte[] expanded;

        public MemberExpanding(ExpLogCipher expLogCipher, int keyLength, byte[] key) {
            this.expLogCipher = expLogCipher;
            len               = keyLength;
            input             = key;
        }

        KeyBuffer getKeyBuffer() {
            return keyBuffer;
        }

        /* package */ExpLogCipher.MemberExpanding invoke() {
            // 33 bytes fit the largest key, 32 bytes plus parity.
            expanded = new byte[33];

            if (len != 128 && len != 192 && len != 256) {
                logger.error(ErrorCodes.EC_B4_001, strings[3]);
                throw new IllegalArgumentException(strings[4] + len);
            }

            // A 128-bit key gives 17 bytes, 192 gives 25 and 256 gives 33.
            keyBuffer = new KeyBuffer(1 + len / 8);

            // Key bytes followed by one parity byte
            int keyBytes = keyBuffer.getSize() - 1;

            expanded[keyBytes] = 0;

            if (StringCipher.enabled) {
                ScriptStorage.counter++;
            }

            for (int i = 0; i < keyBytes; i++) {
                expanded[i] = input[i];

                // Parity is the XOR of all key bytes; for example, bytes 0x0F and 0xF0 alone would
                // give 0xFF.
                expanded[keyBytes] ^= expanded[i];
            }

            encrypt();
            return this;
        }

        /**
         * Runs once before each subkey after the first, so subkey i sees bytes rotated left by 3 *
         * (i - 1) bits, parity byte included.
         */
        private void scatter() {
            for (int i = 0; i < keyBuffer.getSize(); i++) {
                expanded[i] = expLogCipher.rotateLeft(expanded[i], 3);
            }
        }

        /** Derives all 16-byte subkeys into the key buffer. */
        private void encrypt() {
            byte[] keyBytes = keyBuffer.getBytes();
            int    count    = keyBuffer.getSize();
            int    off      = 0;
            // The first subkey is the first 16 raw key bytes, with no bias.
            for (int i = 0; i < 16; i++) {
                keyBytes[off++] = expanded[i];
            }

            // One 16-byte subkey is derived per i from 2 to count, giving count subkeys and 16 *
            // count bytes, which is what the block methods walk through.
            for (int i = 2; i <= count; i++) {
                scatter();
                for (int blockIndex = 0; blockIndex < 16; blockIndex++) {
                    // The bias is exp of (17i + blockIndex + 1) mod 256, for example index 35 for
                    // i = 2 and blockIndex 0. exp is applied twice while i < 18, so a 128-bit key
                    // always gets the double lookup and longer keys switch to a single one from i
                    // = 18.
                    int bias = expLogCipher.expLookup((17 * i + blockIndex + 1) & 0xFF);
                    if (i < 18) {
                        bias = expLogCipher.expLookup(bias);
                    }
                    // Byte selection starts one place further for each subkey and wraps over count
                    // bytes; for example, count 17, i = 17 and blockIndex 15 pick byte (15 + 16) %
                    // 17 = 14.
                    keyBytes[off++] =
                        (byte)((expanded[(blockIndex + i - 1) % count] + bias) & 0xFF);
                }
            }
        }
    }
}
