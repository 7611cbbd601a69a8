/*
 * Implements a 16-byte block cipher. The constructor fills paired power and logarithm tables once.
 * expandKey turns a 128-, 192- or 256-bit key into a BlockCipherCore that holds 16-byte subkeys,
 * and encryptBlock and decryptBlock then run 8, 12 or 16 rounds over one block using those
 * subkeys. Each round mixes XOR and byte addition with subkeys, a table substitution, and a
 * pseudo-Hadamard transform interleaved with fixed byte permutations. Decryption walks the subkey
 * array backward from its last byte and applies each layer's inverse in reverse order, so both
 * directions depend on the same subkey layout.
 */
package com.sonyericsson.cs.ma3.core.localdb.crypto;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.localdb.ScriptDatabase;
import com.sonyericsson.cs.ma3.core.localdb.internal.ErrorCodes;

public class SaferEngine {

    /**
     * Log messages indexed 0 to 4, decoded once at class load: index 0 is used for table setup, 1
     * and 2 for table lookups, and 3 and 4 for a rejected key size.
     */
    private static final String[] MESSAGES = {
        decode(""), decode(""), decode(""), decode(""), decode("")
    };
    private static final Logger log = LoggerFactory.getLogger();
    /**
     * Only slots 0 to 255 of either table are ever written, and decryption relies on logTable
     * undoing expTable for every byte value.
     */
    private final byte[] expTable = new byte[257];
    private final byte[] logTable = new byte[257];

    SaferEngine() {
        initTables();
    }

    // XOR-decodes a stored string with a repeating five-value mask
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 35;
                    break;
                case 1:
                    mask = 100;
                    break;
                case 2:
                    mask = 44;
                    break;
                case 3:
                    mask = 106;
                    break;
                default:
                    mask = 66;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    private void initTables() {
        try {
            int pow = 1;
            // Fills expTable with successive powers of 45 modulo 257, starting at 1: slot 0 is 1,
            // slot 1 is 45, and slot 2 is 2025 mod 257 = 226. A power of 256 is stored as 0 by the
            // & 0xFF mask, and logTable records each stored value's exponent so the two tables
            // invert each other.
            for (int i = 0; i < 256;) {
                expTable[i] = (byte) (pow & 0xFF);
                logTable[expTable[i] & 0xFF] = (byte) i;
                pow = (pow * 45) % 257;
                i++;
            }
        } catch (Exception e) {
            log.error(ErrorCodes.EC_B4_000, MESSAGES[0], e);
        }
    }

    /**
     * Accepts only keySize 128, 192 or 256 and otherwise logs and throws IllegalArgumentException.
     * key must hold at least getSubkeyCount()-1 bytes (16 for a 128-bit key), or the copy loop
     * indexes past it. keySize/8+1 gives 17, 25 or 33, the counts the block methods map to 8, 12
     * or 16 rounds.
     */
    BlockCipherCore expandKey(final byte[] key, final int keySize) {
        final boolean checked = StringCipher.checked;
        // check keysize
        if (keySize == 128 || keySize == 192 || keySize == 256) {
            final int keyArrLen = keySize / 8 + 1;
            final BlockCipherCore keyCore = new BlockCipherCore(keyArrLen);
            final int numEntries = keyCore.getSubkeyCount();
            final int numIndexes = numEntries - 1;
            // The working register is one byte longer than the key, and its last byte starts at
            // zero so it can accumulate the XOR parity.
            final byte[] keyCounter = new byte[numIndexes + 1];
            keyCounter[numIndexes] = 0;
            if (checked) {
                ScriptDatabase.checkCount++;
            }
            // the extra last byte holds the xor of all key bytes
            for (int i = 0; i < numIndexes; i++) {
                keyCounter[i] = key[i];
                keyCounter[numIndexes] = (byte) (keyCounter[numIndexes] ^ keyCounter[i]);
            }

            final byte[] newKey = keyCore.getSubkeys();
            // ok is the write position into the subkey bytes and advances 16 per subkey, reaching
            // 16*numEntries, for example 272 for 17 subkeys.
            int ok = 0;
            // the first subkey is taken from the key bytes directly
            for (int i = 0; i < 16; i++) {
                newKey[ok++] = keyCounter[i];
            }
            // Each later subkey i first rotates every register byte left 3 bits, then takes 16
            // consecutive register bytes starting at offset i-1 (wrapping modulo numEntries) and
            // adds a bias byte to each. For i=2, j=0 the register index is 1 and the bias argument
            // is 17*2+0+1 = 35.
            for (int i = 2; i <= numEntries; i++) {
                for (int j = 0; j < numEntries; j++) {
                    // rotate keycounter to the left by 3 bits
                    keyCounter[j] = rotateLeft(keyCounter[j], 3);
                }
                for (int j = 0; j < 16; j++) {
                    // keycounter position with bias
                    final int keyCntPr = (j + i - 1) % numEntries;
                    // copy keycounter bytes to arraybytes
                    if (i < 18) {
                        newKey[ok++] = (byte) (keyCounter[keyCntPr] + expLookup(expLookup(17 *
                            i + j + 1)));
                    } else {
                        newKey[ok++] = (byte) (keyCounter[keyCntPr] + expLookup(17 * i + j + 1));
                    }
                }
            }
            return keyCore;

        }
        else {
            log.error(ErrorCodes.EC_B4_001, MESSAGES[3]);
            throw new IllegalArgumentException(MESSAGES[4] + keySize);
        }
    }

	/**
	 * Rotates the 8 bits of toRot left by numBytes bit positions. The shift sign-extends negative
	 * bytes, so the result is masked back to 8 bits: 0x81 rotated by 3 gives 0x0C.
	 */
	private byte rotateLeft(final byte toRot, int numBytes) {
		short tmp = (short) ((toRot << numBytes) | ((toRot & 0xFF) >> (8 - numBytes)));
		tmp = (short) (tmp & 0xFF);
		return (byte) tmp;
	}

    /**
     * Copies 16 bytes of clearText into output and then transforms output in place, so both arrays
     * need at least 16 bytes. Each round consumes two subkeys (32 bytes) and the final layer one
     * more, so 8 rounds read 16*17 = 272 bytes, exactly 17 subkeys.
     */
    void encryptBlock(final byte[] clearText, final BlockCipherCore key, byte[] output) {
        int numRounds = 0;

        final byte[] keyArr = key.getSubkeys();

        int index = 0;

        System.arraycopy(clearText, 0, output, 0, 16);

        // define number of rounds based on keylength
        switch (key.getSubkeyCount()) {
        	case 17: // 128bit key
        		numRounds = 8;
        		break;
        	case 25: // 192bit key
        		numRounds = 12;
        		break;
        	case 33: // 256bit key
        		numRounds = 16;
        		break;
        	// Any other subkey count leaves zero rounds, so only the final key layer runs.
        	default:
        		break;
        }

        while (numRounds-- > 0) {
            /*
             * mixed xor/add key layer
             */
            for (int i = 0; i < 16; i += 4) {
                output[i] = (byte) (output[i] ^ keyArr[index++]);
                output[i + 1] = (byte) (output[i + 1] + keyArr[index++]);
                output[i + 2] = (byte) (output[i + 2] + keyArr[index++]);
                output[i + 3] = (byte) (output[i + 3] ^ keyArr[index++]);
            }
            // nonlinear layer followed by the second key layer
            for (int i = 0; i < 16; i += 4) {
                // Bytes 0 and 3 of each group go through expTable and then add a key byte, while
                // bytes 1 and 2 go through logTable and then XOR one; decryptBlock undoes each
                // byte with the opposite table.
                output[i] = (byte) (expLookup(output[i]) + keyArr[index++]);
                output[i + 1] = (byte) (logLookup(output[i + 1]) ^ keyArr[index++]);
                output[i + 2] = (byte) (logLookup(output[i + 2]) ^ keyArr[index++]);
                output[i + 3] = (byte) (expLookup(output[i + 3]) + keyArr[index++]);
            }
            /*
             * pseudo hadamard transform layers with permutations between them
             */
            for (int n = 0; n < 3; n++) {
                applyPht(output);
                // The permutation is three cycles: 0 takes 8, 8 takes 10, 10 takes 14, 14 takes 4,
                // 4 takes 2, 2 takes 12 and 12 takes the old 0; then 1, 11, 13, 7, 5 likewise;
                // then 3 and 15 swap. decryptBlock runs the inverse cycles.
                byte temp = output[0];
                output[0] = output[8];
                output[8] = output[10];
                output[10] = output[14];
                output[14] = output[4];
                output[4] = output[2];
                output[2] = output[12];
                output[12] = temp;
                temp = output[1];
                output[1] = output[11];
                output[11] = output[13];
                output[13] = output[7];
                output[7] = output[5];
                output[5] = temp;
                temp = output[3];
                output[3] = output[15];
                output[15] = temp;
            }
            // A fourth transform follows the third permutation, so each round has four transform
            // layers and three permutations.
            applyPht(output);
        }

        // output transformation with the last subkey
        for (int i = 0; i < 16; i += 4) {
            output[i] = (byte) (output[i] ^ keyArr[index++]);
            output[i + 1] = (byte) (output[i + 1] + keyArr[index++]);
            output[i + 2] = (byte) (output[i + 2] + keyArr[index++]);
            output[i + 3] = (byte) (output[i + 3] ^ keyArr[index++]);
        }
    }

    void decryptBlock(final byte[] clearText, final BlockCipherCore key, byte[] output) {
        final boolean checked = StringCipher.checked;
        int numRounds = 0;
        final byte[] keyArr = key.getSubkeys();

        // Starts at the last subkey byte, 16*count-1, and counts down, consuming subkey bytes in
        // exactly the reverse of encryptBlock's order. For 17 subkeys index ends at -1 after 272
        // reads.
        int index = 16 * key.getSubkeyCount() - 1;
        System.arraycopy(clearText, 0, output, 0, 16);
        // Undoes the output transformation first, reading bytes 15 down to 0 of the last subkey.
        for (int i = 12; i >= 0; i = i - 4) {
            output[i + 3] = (byte) (output[i + 3] ^ keyArr[index--]);
            output[i + 2] = (byte) (output[i + 2] - keyArr[index--]);
            output[i + 1] = (byte) (output[i + 1] - keyArr[index--]);
            output[i] = (byte) (output[i] ^ keyArr[index--]);
        }

        switch (key.getSubkeyCount()) {
        	case 17: // 128bit key
        		numRounds = 8;
        		break;
        	case 25: // 192bit key
        		numRounds = 12;
        		break;
        	case 33: // 256bit key
        		numRounds = 16;
        		break;
        	default:
        		break;
        }

		while (numRounds-- > 0) {
            // inverse pseudo hadamard transform layer
            applyInversePht(output);

            for (int n = 0; n < 3; n++) {
                // 	inverse Permutation
                byte temp = output[0];
                output[0] = output[12];
                output[12] = output[2];
                output[2] = output[4];
                output[4] = output[14];
                output[14] = output[10];
                output[10] = output[8];
                output[8] = temp;
                temp = output[1];
                output[1] = output[5];
                output[5] = output[7];
                output[7] = output[13];
                output[13] = output[11];
                output[11] = temp;
                temp = output[3];
                output[3] = output[15];
                output[15] = temp;
                applyInversePht(output);
            }
            // inverse second key layer and nonlinear layer
            for (int i = 12; i >= 0; i = i - 4) {
                output[i + 3] = (byte) (output[i + 3] - keyArr[index--]);
                output[i + 2] = (byte) (output[i + 2] ^ keyArr[index--]);
                output[i + 1] = (byte) (output[i + 1] ^ keyArr[index--]);
                output[i] = (byte) (output[i] - keyArr[index--]);
                // After the key byte is removed, logLookup undoes expLookup for bytes 0 and 3, and
                // expLookup undoes logLookup for bytes 1 and 2.
                output[i + 3] = (byte) logLookup(output[i + 3]);
                output[i + 2] = (byte) expLookup(output[i + 2]);
                output[i + 1] = (byte) expLookup(output[i + 1]);
                output[i] = (byte) logLookup(output[i]);
            }
            // inverse first key layer
            for (int i = 12; i >= 0; i = i - 4) {
                output[i + 3] = (byte) (output[i + 3] ^ keyArr[index--]);
                output[i + 2] = (byte) (output[i + 2] - keyArr[index--]);
                output[i + 1] = (byte) (output[i + 1] - keyArr[index--]);
                output[i] = (byte) (output[i] ^ keyArr[index--]);
            }
        }
        if (ScriptDatabase.checkCount != 0) {
            StringCipher.checked = !checked;
        }
    }

    /**
     * Masks the argument to 0..255, so negative bytes and larger ints both land in the table, and
     * returns the entry as an unsigned value. If the lookup fails it logs and returns 0.
     */
    private int expLookup(int toLookup) {
        int toD = toLookup & 0xFF;
        int retVal = 0;
        try {
            retVal = expTable[toD] & 0xFF;
        } catch (Exception e) {
            log.error(ErrorCodes.EC_B4_002, MESSAGES[2] + toD, e);
        }

        return retVal;
    }

    /**
     * Masks the argument to 0..255 like expLookup, returns the unsigned entry, and logs and
     * returns 0 on failure.
     */
    private int logLookup(int toLookup) {
        int toD = toLookup & 0xFF;
        int retVal = 0;
        try {
            retVal = logTable[toD] & 0xFF;
        } catch (Exception e) {
            log.error(ErrorCodes.EC_B4_003, MESSAGES[1], e);
        }
        return retVal;
    }

    /**
     * For each pair (a, b) at an even and the following odd position, it sets b to a+b and then a
     * to a+b, giving (2a+b, a+b) modulo 256. The second line reads the updated b, so order inside
     * a pair matters: (1,2) becomes (4,3).
     */
    private void applyPht(final byte[] toTransform) {
        toTransform[1] = (byte) (toTransform[1] + toTransform[0]);
        toTransform[0] = (byte) (toTransform[0] + toTransform[1]);
        toTransform[3] = (byte) (toTransform[3] + toTransform[2]);
        toTransform[2] = (byte) (toTransform[2] + toTransform[3]);
        toTransform[5] = (byte) (toTransform[5] + toTransform[4]);
        toTransform[4] = (byte) (toTransform[4] + toTransform[5]);
        toTransform[7] = (byte) (toTransform[7] + toTransform[6]);
        toTransform[6] = (byte) (toTransform[6] + toTransform[7]);
        toTransform[9] = (byte) (toTransform[9] + toTransform[8]);
        toTransform[8] = (byte) (toTransform[8] + toTransform[9]);
        toTransform[11] = (byte) (toTransform[11] + toTransform[10]);
        toTransform[10] = (byte) (toTransform[10] + toTransform[11]);
        toTransform[13] = (byte) (toTransform[13] + toTransform[12]);
        toTransform[12] = (byte) (toTransform[12] + toTransform[13]);
        toTransform[15] = (byte) (toTransform[15] + toTransform[14]);
        toTransform[14] = (byte) (toTransform[14] + toTransform[15]);
    }

    /**
     * Reverses applyPht per pair: a'-b' restores a, and then b' minus the restored a gives b, so
     * (4,3) gives back (1,2). The first index must be restored before the second.
     */
    private void applyInversePht(final byte[] toTransform) {
        toTransform[0] = (byte) (toTransform[0] - toTransform[1]);
        toTransform[1] = (byte) (toTransform[1] - toTransform[0]);
        toTransform[2] = (byte) (toTransform[2] - toTransform[3]);
        toTransform[3] = (byte) (toTransform[3] - toTransform[2]);
        toTransform[4] = (byte) (toTransform[4] - toTransform[5]);
        toTransform[5] = (byte) (toTransform[5] - toTransform[4]);
        toTransform[6] = (byte) (toTransform[6] - toTransform[7]);
        toTransform[7] = (byte) (toTransform[7] - toTransform[6]);
        toTransform[8] = (byte) (toTransform[8] - toTransform[9]);
        toTransform[9] = (byte) (toTransform[9] - toTransform[8]);
        toTransform[10] = (byte) (toTransform[10] - toTransform[11]);
        toTransform[11] = (byte) (toTransform[11] - toTransform[10]);
        toTransform[12] = (byte) (toTransform[12] - toTransform[13]);
        toTransform[13] = (byte) (toTransform[13] - toTransform[12]);
        toTransform[14] = (byte) (toTransform[14] - toTransform[15]);
        toTransform[15] = (byte) (toTransform[15] - toTransform[14]);
    }
}
