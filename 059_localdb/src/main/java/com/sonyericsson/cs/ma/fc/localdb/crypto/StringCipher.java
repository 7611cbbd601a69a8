package com.sonyericsson.cs.ma.fc.localdb.crypto;

import com.velnenor.cs.generic.charset.StandardCharset;
import com.sonyericsson.cs.generic.encoding.ByteCodec;

/**
 * Class for providing {@link String}s with an interface
 * equivalent to the {@link BlockCipher#encrypt(byte[])} and
 * {@link BlockCipher#decrypt(byte[])} methods of the
 * {@link BlockCipher} class.
 */
public class StringCipher {
    /** Storage of temporal status flag. */
    public static boolean enabled = false;

    /** Cipher for String encryption/decryption. */
    private final BlockCipher cipher;

    /**
     * Creates a new instance of this class.
     *
     * @param key cipher key to use during all encryption/decryption
     *            operations.
     */
    public StringCipher(byte[] key) {
        cipher = new BlockCipher(key);
    }

    /**
     * Gets the encoded {@link BlockCipher#encrypt(byte[])} results of
     * the UTF-8 bytes of the given text.
     *
     * @see BlockCipher#encrypt(byte[])
     *
     * @param plain data to be encrypted.
     *
     * @return the encoded ciphertext, or <code>null</code> if plain is
     *          null.
     */
    public String encrypt(String plain) {
        if (null != plain) {
            byte[] enc = cipher.encrypt(plain.getBytes(StandardCharset.UTF_8_CHARSET));
            return ByteCodec.encode(enc);
        }
        return null;
    }

    /**
     * Gets the {@link BlockCipher#decrypt(byte[])} results of the
     * decoded text as a UTF-8 string.
     *
     * @see BlockCipher#decrypt(byte[])
     *
     * @param cipherText data to be decrypted.
     *
     * @return the decrypted text, or <code>null</code> if
     *          cipherText is null.
     */
    public String decrypt(String cipherText) {
        if (null != cipherText) {
            return new String(cipher.decrypt(ByteCodec.decode(cipherText)),
                              StandardCharset.UTF_8_CHARSET);
        }
        return null;
    }

}
