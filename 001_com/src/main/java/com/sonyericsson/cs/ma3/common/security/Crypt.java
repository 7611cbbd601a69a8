/*
 * Provides static helpers for hashing, asymmetric encryption and signatures through the Cryptix
 * provider, and for symmetric block encryption with an explicit initialization vector. Algorithm
 * and transformation names, log and exception texts, and the key used for MACs all come from
 * cryptStrings and USER_ALIAS_KEY, which the static block fills through decode, so every method
 * depends on class initialization having run. encryptBytes and decryptBytes are a matched pair:
 * the first puts a fresh random 8-byte IV in front of the ciphertext, and the second splits those
 * 8 bytes off again before calling symDecryptBytes. Both catch every exception, log it and return
 * null.
 */
package com.sonyericsson.cs.ma3.common.security;

import com.sonyericsson.cs.common.config.EventCodes;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.utils.EncodingUtils;
import com.sonyericsson.cs.common.utils.ByteUtils;

import cryptix.jce.provider.CryptixCrypto;
import cryptix.jce.provider.key.RawSecretKey;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;

/**
 * This class contains method for encryption/decryption and message digest/mac
 *
 */
public class Crypt {

    /**
     * Logger
     */
    private static Logger2 aLogger;

    /**
     * Encoded key text that createMAC passes to getKey on every call.
     */
    public static final String USER_ALIAS_KEY;

    /**
     * Indexed table of names and texts. Index 0 is the asymmetric transformation and 1 the
     * signature algorithm, both used with Cryptix. Index 2 is the symmetric key algorithm, 3 the
     * digest, 5 the MAC and 6 the symmetric transformation. Indices 4, 7 and 8 are log or
     * exception texts.
     */
    private static final String[] cryptStrings;

    static {
        // Runs once when the class initializes, so every static method sees values that are
        // already decoded.
        USER_ALIAS_KEY = decode("");
        cryptStrings = new String[] {
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("")
        };
        aLogger = Log.getDefaultLogger();
    }

    /**
     * Reverses the XOR masking of the string constants.
     */
    private static String decode(String masked) {
        // Each character is XORed with a mask chosen by its position modulo 5, cycling through 26,
        // 95, 9, 16 and 20. For example, index 7 gives 7 % 5 = 2 and mask 9. XOR is its own
        // inverse, so applying the same cycle twice restores the input.
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 26;
                    break;
                case 1:
                    mask = 95;
                    break;
                case 2:
                    mask = 9;
                    break;
                case 3:
                    mask = 16;
                    break;
                default:
                    mask = 20;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        // Interning returns the pooled instance, so equal decoded constants share one String
        // object.
        return new String(chars).intern();
    }

    /**
     * Builds a new SecureRandom on each call with default seeding. A negative length throws
     * NegativeArraySizeException, and zero gives an empty array.
     */
    public  static byte[] getRandom(int length) {
        SecureRandom randomGenerator = new SecureRandom();
        //seed is default
        byte[] ranBytes = new byte[length];
        randomGenerator.nextBytes(ranBytes);
        return ranBytes;
    }

    /**
     * Hashes the whole input in one update, using the same algorithm name as cryptPassword.
     */
    public static byte[] getMessageDigest(byte[] text) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance(cryptStrings[3]);
        md.update(text);
        return md.digest();
    }

    /**
     * Creates a fresh Cryptix provider instance per call and processes the whole input in a single
     * doFinal.
     */
    public static byte[] asymEncryptString(
            byte[] bPlainText,
            RSAPublicKey key)
    throws
    NoSuchAlgorithmException,
    NoSuchPaddingException,
    InvalidKeyException,
    IllegalStateException,
    IllegalBlockSizeException,
    BadPaddingException {

        Cipher cipher = Cipher.getInstance(
                cryptStrings[0], new CryptixCrypto());

        cipher.init(Cipher.ENCRYPT_MODE, key);

        return cipher.doFinal(bPlainText);
    }

    /**
     * Counterpart of asymEncryptString, using the same transformation and provider but initialized
     * for decryption with the private key.
     */
    public static byte[] asymDecryptString(
            byte[] bCipherText,
            PrivateKey key)
    throws
    NoSuchAlgorithmException,
    NoSuchPaddingException,
    InvalidKeyException,
    IllegalStateException,
    IllegalBlockSizeException,
    BadPaddingException  {

        Cipher cipher = Cipher.getInstance(
                cryptStrings[0], new CryptixCrypto());

        cipher.init(Cipher.DECRYPT_MODE, key);

        return cipher.doFinal(bCipherText);
    }

    /**
     * The IV must suit the transformation's block size, or init throws
     * InvalidAlgorithmParameterException. encryptBytes and getCipher both supply 8 bytes.
     */
    public static byte[] symEncryptBytes (
            byte[] bPlainText,
            Key key,
            byte[] IV
    ) throws
    NoSuchAlgorithmException,
    NoSuchPaddingException,
    InvalidKeyException,
    InvalidAlgorithmParameterException,
    IllegalStateException,
    IllegalBlockSizeException,
    BadPaddingException {

        byte[] bCipherText = null;

        IvParameterSpec ivSpec = new IvParameterSpec(IV);

        Cipher cipher = Cipher.getInstance(
                cryptStrings[6] );

        cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);

        bCipherText = cipher.doFinal(bPlainText);

        return bCipherText;
    }

    /**
     * Mirrors symEncryptBytes with the same transformation, so the key and IV must match those
     * used for encryption.
     */
    public static byte[] symDecryptBytes (
            byte[] bCipherText,
            Key key,
            byte[] IV
    ) throws
    BadPaddingException,
    IllegalBlockSizeException,
    BadPaddingException,
    InvalidKeyException,
    InvalidAlgorithmParameterException,
    NoSuchAlgorithmException,
    NoSuchPaddingException {

        IvParameterSpec ivParam = new IvParameterSpec(IV);

        Cipher cipher = Cipher.getInstance(
                cryptStrings[6] );

        cipher.init(Cipher.DECRYPT_MODE, key, ivParam);

        return cipher.doFinal(bCipherText);
    }

    /**
     * Wraps raw key bytes under the given algorithm name. getKey and encryptBytes use it.
     */
    public static RawSecretKey createSymKey(String algorithm, byte[] Key) {
        return new RawSecretKey(algorithm, Key);
    }

    /**
     * Expects the stream to start with an 8-byte IV followed by ciphertext. It decrypts the rest
     * in 8-byte reads and closes both streams before returning the plaintext.
     */
    public static byte[] symDecryptStream(
            InputStream is,
            RawSecretKey key,
            String transform
    ) throws
    IOException,
    InvalidKeyException,
    InvalidAlgorithmParameterException,
    NoSuchAlgorithmException,
    NoSuchPaddingException
    {
        int runs = 0;
        final byte[] bIV = new byte[8];
        final byte[] bTemp = new byte[8];
        int byteSize = 0;

        // Read IV
        is.read(bIV);
        // Ask for the number of bytes.
        ByteArrayOutputStream bRet = new ByteArrayOutputStream(is.available());

        IvParameterSpec IVParam = new IvParameterSpec(bIV);

        Cipher cipher = Cipher.getInstance(transform);

        cipher.init(Cipher.DECRYPT_MODE, key, IVParam);

        // The cipher stream reads from the same stream after the IV has been consumed, so the IV
        // bytes never reach the cipher.
        CipherInputStream cIs = new CipherInputStream(is, cipher);

        do {
            // A return of -1 marks end of stream and ends the loop. Any other count is appended to
            // the output.
            runs = cIs.read(bTemp);

            if( runs >= 0 )
            {
                bRet.write(bTemp, 0, runs);
            }
            byteSize += runs;
        } while( runs >= 0 );

        cIs.close();
        is.close();

        return bRet.toByteArray();
    }

    /**
     * Returns a new Signature ready for signing, so callers share no state. Feed it data through
     * updateSignatureBytes, then call signData.
     */
    public static Signature initSignature(PrivateKey privKey)
    throws NoSuchAlgorithmException, InvalidKeyException {

        Signature sig = Signature.getInstance(cryptStrings[1], new CryptixCrypto());

        sig.initSign(privKey);

        return sig;
    }

    /**
     * Verification counterpart: feed the message through updateSignatureBytes, then call
     * verifyData with the signature bytes.
     */
    public static Signature initSignature(PublicKey pubKey)
    throws NoSuchAlgorithmException, InvalidKeyException  {

        Signature sig = Signature.getInstance(cryptStrings[1], new CryptixCrypto());

        sig.initVerify(pubKey);

        return sig;
    }

    public static byte[] signData(Signature sig)
    throws SignatureException {

        return sig.sign();
    }

    public static boolean verifyData(Signature sig, byte[] bSig)
    throws SignatureException {

        return sig.verify(bSig);
    }

    public static void updateSignatureBytes(Signature sig, byte[] bytes)
    throws SignatureException {

        sig.update(bytes);
    }

    public static void updateSignatureBytes(Signature sig, byte[] bytes, int offset, int length)
    throws SignatureException {

        sig.update(bytes, offset, length);
    }

    /**
     * One-shot verification combining initSignature, a single update and verify. A mismatch
     * returns false, while a malformed signature can raise SignatureException instead.
     */
    public static boolean verifySignature(byte[] message, byte[] signature, PublicKey pubKey)
    throws NoSuchAlgorithmException, InvalidKeyException, SignatureException {

        Signature sig = Signature.getInstance(cryptStrings[1], new CryptixCrypto());
        sig.initVerify(pubKey);
        sig.update(message);
        return sig.verify(signature);

    }

    /**
     * Encrypt password
     * @param password
     * @return byte[], digest of the password.
     */
    public static byte[] cryptPassword( final String password ) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance(cryptStrings[3]);
        } catch (NoSuchAlgorithmException ex) {
            // A missing digest algorithm is rethrown unchecked, so callers handle no checked
            // exception.
            throw new RuntimeException(cryptStrings[7], ex);
        }
        // The digest depends on how ByteUtils.stringToBytes converts the password to bytes.
        md.update(ByteUtils.stringToBytes(password));
        return md.digest();
    }

    /**
     * create MAC message with secret key
     * @param message
     * @return MAC message
     * @throws Exception
     */
    public static byte[] createMAC(byte[] message) throws Exception, InvalidKeyException, NoSuchAlgorithmException {
        // The MAC key is rebuilt from USER_ALIAS_KEY through getKey on every call.
        Mac m = Mac.getInstance(cryptStrings[5]);

        m.init(getKey(USER_ALIAS_KEY));
        m.update(message);

        byte[] mac = m.doFinal();
        return mac;
    }

    /**
     * Decodes the text with EncodingUtils, wraps it in ByteArrayKey, and rebuilds it as a
     * RawSecretKey under the symmetric algorithm name at index 2.
     */
    public static Key getKey(final String key) throws Exception {
        ByteArrayKey bak = new ByteArrayKey(EncodingUtils.decode(key));
        return createSymKey(cryptStrings[2], bak.getEncoded());
    }

    public static byte[] encrypt(Cipher cipher, byte[] bytes)
    throws
    IllegalStateException,
    IllegalBlockSizeException,
    BadPaddingException,
    Exception {

        // Single doFinal on a cipher from getCipher. Afterwards the cipher returns to its
        // initialized state and can be reused.
        return cipher.doFinal(bytes);
    }

    public static byte[] decrypt(Cipher cipher, byte[] bytes)
    throws
    IllegalStateException,
    IllegalBlockSizeException,
    BadPaddingException {

        return cipher.doFinal(bytes);
    }

    public static Cipher getCipher(int opmode, Key key) throws
    InvalidKeyException,
    InvalidAlgorithmParameterException,
    NoSuchAlgorithmException,
    NoSuchPaddingException,
    IllegalStateException {
        Cipher c;

        // Rejects any mode other than encrypt or decrypt before the cipher is created, so wrap and
        // unwrap modes throw IllegalArgumentException.
        checkCryptMode(opmode);
        // Java fills a new array with zeros, so every cipher this method returns starts from the
        // same IV for a given key.
        byte[] bIV = new byte[8];
        IvParameterSpec ivSpec = new IvParameterSpec(bIV);
        c = Cipher.getInstance(cryptStrings[6]);
        c.init(opmode, key, ivSpec);

        return c;
    }


    private static void checkCryptMode(int cryptMode ){
        if( cryptMode != Cipher.DECRYPT_MODE )
        {
            if( cryptMode != Cipher.ENCRYPT_MODE )
            {
                String message = cryptStrings[8];

                // The log entry carries its event code and is written before the throw, so the bad
                // mode is recorded even if the caller swallows the exception.
                aLogger.logVerbose(EventCodes.INVALID_CRYPT_MODE, message);

                throw new IllegalArgumentException(message);
            }
        }

    }



    public static byte[] decryptBytes( byte[] bCipherData, byte[] bKey, TagProvider tags ){
        byte[] bPlainText = null;

        try {
            RawSecretKey key = new RawSecretKey(cryptStrings[2], bKey);
            byte[] bIV = new byte[8];
            // Input shorter than 8 bytes makes this length negative. The resulting exception is
            // caught below and the method returns null.
            byte[] bData = new byte[bCipherData.length - bIV.length];

            /**
             *  xxxxxxxx yyyyyy
             *  IV       DATA
             */
            System.arraycopy( bCipherData, 0, bIV, 0, bIV.length );
            System.arraycopy( bCipherData, bIV.length, bData, 0, bCipherData.length - bIV.length );

            // The first 8 bytes serve as the IV and the remainder as ciphertext, the same layout
            // that encryptBytes writes.
            bPlainText = Crypt.symDecryptBytes(bData, key, bIV);

        } catch( Exception ex ) {
            // Any failure, including a wrong key or corrupt data, reaches the caller only as null,
            // with details logged at debug level.
            aLogger.logDebug(cryptStrings[4] + ex.toString(), tags);
            return null;
        }

        return bPlainText;
    }

    public static byte[] encryptBytes(
            byte[] bPlainData,
            ByteArrayKey baKey, TagProvider tags )
    {

        byte[] bCipherText = null;
        try {
            // A null key skips encryption and leaves the result null, the same value returned on
            // failure.
            if( baKey != null )
            {
                RawSecretKey key = Crypt.createSymKey(cryptStrings[2], baKey.getEncoded());
                // A new random IV on each call means that encrypting the same data twice gives
                // different output.
                byte[] bIV = Crypt.getRandom(8);

                /**
                 *  xxxxxxxx yyyyyy
                 *  IV       DATA
                 */
                byte[] bData = Crypt.symEncryptBytes(bPlainData, key, bIV);

                // The output is 8 IV bytes followed by the ciphertext. For example, 16 ciphertext
                // bytes give a 24-byte result.
                bCipherText = new byte[bIV.length + bData.length];

                System.arraycopy( bIV, 0, bCipherText, 0, bIV.length );
                System.arraycopy( bData, 0, bCipherText, bIV.length, bData.length );
            }

        } catch (Exception ex) {
            aLogger.logDebug( ex.getMessage(), tags );
            return null;
        }

        return bCipherText;
    }
}
