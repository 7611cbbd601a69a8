package com.sonyericsson.cs.ma3.common.security;

import com.sonyericsson.cs.common.utils.EncodingUtils;
import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.common.security.textcrypter.TextCrypter;

/**
 * Performs cryptography operation for local databases.
 * <p/>
 * To use: The method init has to be called before any other methods in this class.
 * <p/>
 *
 */
public class LocalDbCryptor {
    private static TextCrypter aTextCrypter;


    /**
     * Implementation -- initializes required cryptography classes. This method
     * should be called in main code flow, before any encrypt/decrypt operation
     * are called.
     */
    public synchronized static void init(byte[] encryptKey) {
        aTextCrypter = new TextCrypter(encryptKey);
    }


    /**
     * Implementation -- encrypts string, and returns encrypted string
     */
    public synchronized static String encrypt(String unEncrypted) {

        if (unEncrypted == null) {
            return unEncrypted;
        }

        return EncodingUtils.encode(encryptBytes(ByteUtils.stringToBytes(unEncrypted)));
    }

    /**
     * Implementation -- decrypts string, and returns decrypted string.
     */
    public synchronized static String decrypt(String encrypted) {

        String returnString = encrypted;

        if (encrypted != null) {
            byte[] encryptedBytes = EncodingUtils.decode(encrypted);
            byte[] decryptedBytes = decryptBytes(encryptedBytes);
            returnString = new String(decryptedBytes);
        }

        return returnString;
    }


    private static byte[] encryptBytes(byte[] unencryptedBytes) {
        return aTextCrypter.encryptBytes(unencryptedBytes);
    }

    private static byte[] decryptBytes(byte[] encryptedBytes) {
        return aTextCrypter.decryptBytes(encryptedBytes);
    }

}
