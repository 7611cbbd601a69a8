/*
 * Encrypts and decrypts single 16-byte blocks with a SAFER-style cipher built on exponent and
 * logarithm tables of 45 modulo 257. The constructor allocates the tables and calls initSafer to
 * fill them; every later EXP and LOG lookup reads them. makeSaferKey expands a 128-, 192- or
 * 256-bit key into a SaferKey of 17, 25 or 33 sixteen-byte subkeys. encryptSafer walks those
 * subkeys forward and decryptSafer walks them backward, undoing each step in reverse order. Log
 * text comes from the messages array, which the static initializer decodes once.
 */
package com.sonyericsson.cs.ma3.common.security.textcrypter;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.constants.IdConstants;

public class Crypter
{
    /**
     * Index i holds 45^i mod 257 stored as a byte, so the value 256 is stored as 0; only indexes 0
     * to 255 are written.
     */
    private volatile byte[] expTable;
    /**
     * Inverse of expTable: logTable[expTable[i] & 0xff] == i, so LOG undoes EXP on any byte.
     */
    private volatile byte[] logTable;
    /**
     * Set to 1 before the tables are built, so later calls to initSafer return at once.
     */
    private volatile int Init_Done = 0;

    private static Logger2 aLogger;
    /** These values are obsfucated with XOR in a static initializer */
    private static final String[] messages;

    static
    {
        final String[] encStrings = {
                "",
                "",
                "",
                "",
                "",
                ""};
        final String[] decStrings = new String[encStrings.length];

        // Each encoded string is turned back into text by XORing every char with a key that
        // repeats by position; XOR is its own inverse, so one loop both encodes and decodes.
        int i = 0;
        for (String str : encStrings)
        {
            final char[] crypted = str.toCharArray();

            for (int length = crypted.length, j = 0; j < length; j++)
            {
                int key;

                // The key cycles through five values chosen by j % 5, so characters 0, 5, 10 and
                // so on share a key.
                switch (j % 5)
                {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 90;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 101;
                    break;
                default:
                    key = 98;
                    break;
                }

                crypted[j] ^= key;
            }

            // The decoded strings keep their order, so the log calls can pick them by index.
            decStrings[i++] = new String(crypted).intern();
        }

        messages = decStrings;

        aLogger = Log.getDefaultLogger();
    }

    /** Constructor */
    public Crypter()
    {
        // Both tables must exist before initSafer runs, because it writes into them and does not
        // allocate them.
        this.expTable = new byte[256 + 1];
        this.logTable = new byte[256 + 1];

        this.initSafer();
    }

    /**
     * Builds the exponent and logarithm tables once.
     */
    public void initSafer()
    {
        int i, exp;

        // Makes repeat calls do nothing, so the tables are only built once for each instance.
        if (this.Init_Done != 0)
        {
            return;
        }
        this.Init_Done = 1;

        final int kS = 45;
        final int rS = 257;

        try
        {
            // Worked example: i=0 gives exp 1, i=1 gives 45, i=2 gives 2025 % 257 = 226, so
            // expTable[2]=226 and logTable[226]=2.
            for (exp = 1, i = 0; i < 256; i++)
            {
                this.expTable[i] = (byte) (exp & 0xff);
                this.logTable[this.expTable[i] & 0xff] = (byte) i;

                exp = exp * kS % rS;
            }
        }
        catch (final Exception e)
        {
            aLogger.logDebug(IdConstants.SAFER_INIT, messages[0], e);
        }
    }

    /**
     * Creates encryption key
     * 
     * @param key
     * @param keysize
     * @return the key, or null if the key size is not supported
     */
    public SaferKey makeSaferKey(byte[] key, int keysize)
    {
        // test for correct keysize
        switch (keysize)
        {
        // Only these sizes give a subkey count that encryptSafer and decryptSafer map to a round
        // count.
        case 128:
        case 192:
        case 256:
            break;
        default:
            aLogger.logDebug(IdConstants.SAFER_KEY_SIZE, messages[5]);
            return null;
        }

        final SaferKey skey = new SaferKey();
        // 33 bytes hold the largest key (32 bytes) plus the XOR parity byte at index len-1.
        final byte[] keyBuffer = new byte[256 / 8 + 1];

        int counter = 0;
        final int bc = keysize / 8;
        int i = 0;

        // Example: keysize 192 gives 24 key bytes, len 25 and a 400-byte schedule; 128 gives len
        // 17 and 272 bytes.
        skey.len = 1 + keysize / 8;
        skey.key = new byte[16 * skey.len];

        // the extra byte holds the XOR of all key bytes
        keyBuffer[skey.len - 1] = 0;

        for (; i < bc; i++)
        {
            keyBuffer[i] = key[i];
            keyBuffer[skey.len - 1] ^= keyBuffer[i];
        }

        // The first subkey is the first 16 buffer bytes, not rotated and not biased.
        for (i = 0; i < 16; i++)
        {
            skey.key[counter++] = keyBuffer[i];
        }
        // Generates subkeys 2 through len, so together with the first subkey the schedule fills
        // exactly len*16 bytes.
        i = 2;
        do
        {
            int j;
            int k;
            final int n = skey.len;

            for (j = 0; j < n; j++)
            {
                // Every buffer byte, the parity byte included, is rotated left 3 bits before each
                // new subkey is taken.
                keyBuffer[j] = ROL(keyBuffer[j], 3);
            }

            // For i below 18 the bias byte is EXP applied twice to 17*i+k+1; from i=18 on it is
            // EXP applied once, which only 256-bit keys reach.
            if (i < 18)
            {
                for (k = 0; k < 16; k++)
                {
                    // The window starts at i-1 and wraps modulo len, so each subkey takes a
                    // different slice of the rotated buffer.
                    byte kk = keyBuffer[(k + i - 1) % n];

                    j = EXP(17 * i + k + 1 & 0xff);
                    j = EXP(j);

                    kk += j;

                    skey.key[counter++] = kk;
                }
            }
            else
            {
                for (k = 0; k < 16; k++)
                {
                    byte kk = keyBuffer[(k + i - 1) % n];

                    kk += EXP(17 * i + k + 1 & 0xff);
                    skey.key[counter++] = kk;
                }
            }

            i++;

        } while (!(i > skey.len));

        return skey;
    }

    /**
     * Clears the key material.
     * 
     * @param key
     */
    public void destroySaferKey(SaferKey key)
    {
        // Zeros all len*16 schedule bytes in place; a null key only logs a message.
        if (key != null)
        {
            for (int i = 0; i < key.len * 16; i++)
            {
                key.key[i] = 0; // clear key
            }
            aLogger.logError(messages[3]);
        }
        else
        {
            aLogger.logError(messages[4]);
        }
    }

    /**
     * Encrypt the plaintext using the encryption key.
     * 
     * @param plaintext
     * @param key
     * @param ciphertext
     */
    public void encryptSafer(byte[] plaintext, SaferKey key, byte[] ciphertext)
    {
        int round;
        int i;
        int rounds;
        int keypos = 0;
        int j;
        byte b;
        final byte[] temp = new byte[16];
        final byte[] skey = key.key;

        // The block is worked on in a copy and written out at the end, so plaintext and ciphertext
        // may be the same array.
        for (j = 0; j < 16; j++)
        {
            temp[j] = plaintext[j];
        }

        // Each round uses 32 key bytes and the final mixing uses 16 more; for example 8*32+16 =
        // 272 = 17*16.
        switch (key.len)
        {
        case 17:
            rounds = 8;
            break;
        case 25:
            rounds = 12;
            break;
        case 33:
            rounds = 16;
            break;
        default:
            // unknown key length: only the final key mixing is applied
            rounds = 0;
            break;
        }

        for (round = 0; round < rounds; round++)
        {

            // First subkey half: bytes in each group of four get XOR, add, add, XOR.
            for (j = 0; j < 16; j += 4)
            {
                temp[j] ^= skey[keypos++];
                temp[j + 1] += skey[keypos++];
                temp[j + 2] += skey[keypos++];
                temp[j + 3] ^= skey[keypos++];
            }

            for (j = 0; j < 16; j += 4)
            {
                // Nonlinear layer: positions 0 and 3 of each group go through EXP, positions 1 and
                // 2 through LOG, then get the next subkey by add or XOR.
                temp[j] = (byte) (EXP(temp[j]) + skey[keypos++]);
                temp[j + 1] = (byte) (LOG(temp[j + 1]) ^ skey[keypos++]);
                temp[j + 2] = (byte) (LOG(temp[j + 2]) ^ skey[keypos++]);
                temp[j + 3] = (byte) (EXP(temp[j + 3]) + skey[keypos++]);
            }

            // Three passes of pair mixing each followed by a fixed byte permutation spread every
            // byte over the whole block.
            for (i = 0; i < 3; i++)
            {
                FBLOCK_PHT(temp);

                b = temp[0];
                temp[0] = temp[8];
                temp[8] = temp[10];
                temp[10] = temp[14];
                temp[14] = temp[4];
                temp[4] = temp[2];
                temp[2] = temp[12];
                temp[12] = b;

                b = temp[1];
                temp[1] = temp[11];
                temp[11] = temp[13];
                temp[13] = temp[7];
                temp[7] = temp[5];
                temp[5] = b;

                b = temp[3];
                temp[3] = temp[15];
                temp[15] = b;
            }
            // A fourth PHT without a permutation ends the round; decryptSafer undoes it first.
            FBLOCK_PHT(temp);
        }

        // Output mixing uses the last 16 schedule bytes, so keypos ends at len*16.
        for (j = 0; j < 16; j += 4)
        {
            temp[j] ^= skey[keypos++];
            temp[j + 1] += skey[keypos++];
            temp[j + 2] += skey[keypos++];
            temp[j + 3] ^= skey[keypos++];
        }

        for (j = 0; j < 16; j++)
        {
            ciphertext[j] = temp[j];
        }
        // The shared counter only grows in debug mode.
        if (Log.debugMode)
        {
            SaferKey.encryptCount++;
        }

        return;
    }

    /**
     * Decrypts the cipher text using encryption key.
     * 
     * @param ciphertext
     * @param key
     * @param plaintext
     */
    public void decryptSafer(byte[] ciphertext, SaferKey key, byte[] plaintext)
    {
        int round;
        int rounds;
        // Decryption takes the schedule backward, starting from the last byte that encryption
        // used.
        int keypos = key.len * 16 - 1;
        int j;
        byte b;
        final byte[] temp = new byte[16];
        final byte[] skey = key.key;

        for (j = 0; j < 16; j++)
        {
            temp[j] = ciphertext[j];
        }

        // undo the final key mixing
        for (j = 12; j >= 0; j -= 4)
        {
            temp[j + 3] ^= skey[keypos--];
            temp[j + 2] -= skey[keypos--];
            temp[j + 1] -= skey[keypos--];
            temp[j] ^= skey[keypos--];
        }

        switch (key.len)
        {
        case 17:
            rounds = 8;
            break;
        case 25:
            rounds = 12;
            break;
        case 33:
            rounds = 16;
            break;
        default:
            // unknown key length: no rounds are undone
            rounds = 0;
            break;
        }

        for (round = rounds; round > 0; round--)
        {
            // Undoes the round's final PHT before the three permutation passes are reversed.
            FBLOCK_IPHT(temp);

            for (j = 0; j < 3; j++)
            {
                // Each cycle runs in the opposite direction to the one in encryptSafer, and the
                // IPHT comes after it, which reverses the encrypt order.
                b = temp[0];
                temp[0] = temp[12];
                temp[12] = temp[2];
                temp[2] = temp[4];
                temp[4] = temp[14];
                temp[14] = temp[10];
                temp[10] = temp[8];
                temp[8] = b;

                b = temp[1];
                temp[1] = temp[5];
                temp[5] = temp[7];
                temp[7] = temp[13];
                temp[13] = temp[11];
                temp[11] = b;

                b = temp[3];
                temp[3] = temp[15];
                temp[15] = b;

                FBLOCK_IPHT(temp);
            }

            // Undoes the second subkey half by subtract or XOR, then undoes the nonlinear layer,
            // since LOG reverses EXP and EXP reverses LOG.
            for (j = 12; j >= 0; j -= 4)
            {

                temp[j + 3] = (byte) (temp[j + 3] - skey[keypos--]);
                temp[j + 2] = (byte) (temp[j + 2] ^ skey[keypos--]);
                temp[j + 1] = (byte) (temp[j + 1] ^ skey[keypos--]);
                temp[j] = (byte) (temp[j] - skey[keypos--]);

                temp[j + 3] = (byte) LOG(temp[j + 3]);
                temp[j + 2] = (byte) EXP(temp[j + 2]);
                temp[j + 1] = (byte) EXP(temp[j + 1]);
                temp[j] = (byte) LOG(temp[j]);
            }

            // Undoes the first subkey half; subtraction reverses the earlier addition modulo 256.
            for (j = 12; j >= 0; j -= 4)
            {
                temp[j + 3] ^= skey[keypos--];
                temp[j + 2] -= skey[keypos--];
                temp[j + 1] -= skey[keypos--];
                temp[j] ^= skey[keypos--];
            }
        }

        for (j = 0; j < 16; j++)
        {
            plaintext[j] = temp[j];
        }

        return;
    }

    /**
     * Rotates a byte left; example: ROL(0x81, 3) gives 0x0C, since the top bit comes back in at
     * the bottom.
     */
    private byte ROL(byte i, int bits)
    {
        final short s = (short) (((i << bits) | (i & 0xff) >> (8 - bits)) & 0xff);

        return (byte) s;
    }

    private int EXP(int i)
    {
        int r;

        // Masking maps any int, including a negative sign-extended byte, to an index from 0 to
        // 255.
        int x = i & 0xff;
        try
        {
            r = this.expTable[x] & 0xff;
        }
        catch (final Exception e)
        {
            // If the lookup fails, 0 is returned and the failure is logged, so encryption goes on.
            r = 0;
            aLogger.logDebug(IdConstants.SAFER_EXP, messages[1] + x, e);
        }
        return r;
    }

    private int LOG(int i)
    {
        int r;

        int x = i & 0xff;
        try
        {
            r = this.logTable[x] & 0xff;
        }
        catch (final Exception e)
        {
            r = 0;
            aLogger.logDebug(IdConstants.SAFER_LOG, messages[2], e);
        }

        return r;
    }

    // Pseudo Hadamard Tafelmanipulation
    private void FBLOCK_PHT(byte[] str)
    {
        // Each pair (a, b) becomes (2a+b, a+b) modulo 256; example: (1, 2) becomes (4, 3).
        str[1] += str[0];
        str[0] += str[1];
        str[3] += str[2];
        str[2] += str[3];
        str[5] += str[4];
        str[4] += str[5];
        str[7] += str[6];
        str[6] += str[7];
        str[9] += str[8];
        str[8] += str[9];
        str[11] += str[10];
        str[10] += str[11];
        str[13] += str[12];
        str[12] += str[13];
        str[15] += str[14];
        str[14] += str[15];
    }

    // inverse Pseudo Hadamard Tafelmanipulation
    private void FBLOCK_IPHT(byte[] str)
    {
        // Reverses FBLOCK_PHT: (4, 3) gives a = 4-3 = 1, then b = 3-1 = 2.
        str[0] -= str[1];
        str[1] -= str[0];
        str[2] -= str[3];
        str[3] -= str[2];
        str[4] -= str[5];
        str[5] -= str[4];
        str[6] -= str[7];
        str[7] -= str[6];
        str[8] -= str[9];
        str[9] -= str[8];
        str[10] -= str[11];
        str[11] -= str[10];
        str[12] -= str[13];
        str[13] -= str[12];
        str[14] -= str[15];
        str[15] -= str[14];
    }
}
