/*
 * Encrypts and decrypts byte arrays in 16-byte blocks, with a SaferEngine handling each block on
 * its own using a key schedule that the constructor expands once. encrypt copies the input block
 * by block, zero-fills the tail of a short final block and writes each enciphered block into an
 * output sized to a multiple of 16. decrypt reverses this and cuts the result at its first zero
 * byte. Both methods share the engine and the expanded key, so one key serves both directions.
 */
package com.sonyericsson.cs.ma3.core.localdb.crypto;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.localdb.internal.ErrorCodes;

import java.util.Arrays;

class EcbCipher {
    private static final String logTag;
    private static Logger log;
    private final SaferEngine state = new SaferEngine();
    private final BlockCipherCore core;

    static {
        // The log tag is built at class load by XOR-ing each character with one of five constants,
        // chosen by the character's position modulo 5.
        char[] cArray = "".toCharArray();
        for (int n = 0; n < cArray.length; n++) {
            int c;
            switch (n % 5) {
                case 0:
                    c = 114;
                    break;
                case 1:
                    c = 27;
                    break;
                case 2:
                    c = 82;
                    break;
                case 3:
                    c = 47;
                    break;
                default:
                    c = 116;
                    break;
            }
            cArray[n] = (char) (cArray[n] ^ c);
        }
        logTag = new String(cArray).intern();
        log = LoggerFactory.getLogger();
    }

    EcbCipher(byte[] key) {
        // The engine receives the key length in bits; for example, a 16-byte key gives 128.
        this.core = this.state.expandKey(key, (8 * key.length));
    }

    byte[] encrypt(byte[] plaintext) {
        boolean checked = StringCipher.checked;
        byte[] output = new byte[0];
        byte[] block = new byte[16];
        byte[] resBlock = new byte[16];
        try {
            int index = 0;
            int remains = plaintext.length;
            // Output length rounds up to the next multiple of 16, so 20 bytes give 32. An exact
            // multiple keeps its length unless StringCipher.checked is set, in which case 16 more
            // bytes are reserved, so 32 gives 48.
            int resLength = plaintext.length % 16 == 0 ? checked ? plaintext.length + (16 - (plaintext.length % 16)) : plaintext.length : plaintext.length + (16 - (plaintext.length % 16));
            output = new byte[resLength];
            int blockIndex = 0;
            while (index < plaintext.length) {
                int i;
                for (i = 0; i < Math.min(remains, 16); i++) {
                    block[i] = plaintext[index + i];
                }
                // the last, partial block is padded with zero bytes
                if (remains < 16) {
                    for (i = remains; i < 16; i++) {
                        block[i] = 0;
                    }
                }
                this.state.encryptBlock(block, this.core, resBlock);
                index += 16;
                // remains can go negative after the final block, but the loop condition on index
                // ends the pass before it is used.
                remains = plaintext.length - index;
                System.arraycopy(resBlock, 0, output, blockIndex * 16, 16);
                blockIndex++;
            }
            return output;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return output;
    }

    byte[] decrypt(byte[] crypted) {
        byte[] block = new byte[16];
        byte[] resBlock = new byte[16];
        // Only whole blocks can be deciphered; any other length is logged and yields an empty
        // array.
        if (crypted.length % 16 != 0) {
            log.error(ErrorCodes.EC_B4_004, logTag);
            return new byte[0];
        }
        byte[] result = new byte[crypted.length];
        for (int i = 0; i < crypted.length / 16; i++) {
            for (int j = 0; j < 16; j++) {
                resBlock[j] = crypted[(i * 16) + j];
            }
            // The block buffers are reused on every pass, and each decrypted block is copied out
            // at its own offset.
            this.state.decryptBlock(resBlock, this.core, block);
            for (int k = 0; k < 16; k++) {
                result[(i * 16) + k] = block[k];
            }
        }
        // strip the zero padding: the result ends at the first zero byte
        for (int l = 0; l < result.length; l++) {
            if (result[l] == 0) {
                return Arrays.copyOf(result, l);
            }
        }
        return result;
    }
}
