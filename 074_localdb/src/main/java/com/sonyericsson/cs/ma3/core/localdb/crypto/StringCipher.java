/*
 * Wraps EcbCipher so that strings can be encrypted into encoded text and back. encrypt turns text
 * into bytes with one charset, encrypts them, and encodes the result via EncodingUtils. decrypt
 * runs those three steps in reverse with the same charset.
 */
package com.sonyericsson.cs.ma3.core.localdb.crypto;

import com.sonyericsson.cs.common.utils.EncodingUtils;

import java.nio.charset.Charset;

/**
 * Facade for EcbCipher from short string to be easy encrypted and decrypted.
 */
public class StringCipher {

    private final EcbCipher cipher;
    private final Charset charset;
    public static boolean checked;

    private static final String charsetName = decode("");

    public StringCipher(byte[] key) {

        cipher = new EcbCipher(key);
        // An empty decoded name selects the platform default charset; otherwise Charset.forName is
        // used, and it throws for an unknown or unsupported name.
        charset = charsetName.isEmpty() ? Charset.defaultCharset() : Charset.forName(charsetName);
    }

    // XOR-decodes a stored string with a repeating five-value mask
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 18;
                    break;
                case 1:
                    mask = 62;
                    break;
                case 2:
                    mask = 19;
                    break;
                case 3:
                    mask = 114;
                    break;
                default:
                    mask = 105;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Null input returns null rather than throwing.
     */
    public String encrypt(String strToEncrypt) {
        String result = null;

        if (strToEncrypt != null) {
            byte[] inputBuffer = strToEncrypt.getBytes(charset);
            byte[] outputBuffer = cipher.encrypt(inputBuffer);
            result = EncodingUtils.encode(outputBuffer);
        }

        return result;
    }

    /**
     * Null input returns null. Otherwise the decrypted bytes become text with the same charset
     * encrypt used, so a round trip only works between instances with matching charsets.
     */
    public String decrypt(String strToDecrypt) {
        String result = null;
        if (strToDecrypt != null) {
            final byte[] inputBuffer = EncodingUtils.decode(strToDecrypt);
            final byte[] outputBuffer = cipher.decrypt(inputBuffer);

            result = new String(outputBuffer, charset);
        }
        return result;
    }
}
