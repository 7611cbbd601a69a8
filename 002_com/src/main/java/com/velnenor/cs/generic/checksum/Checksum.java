package com.velnenor.cs.generic.checksum;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes a string's encoded bytes with a MessageDigest algorithm name such as ALGORITHM_SHA1 or
 * ALGORITHM_MD5. The digest depends on the encoding as well as the text, so the same string hashed
 * under two charsets gives different results.
 */
public interface Checksum {

    /**
     * ALGORITHM_SHA1 is a SHA1 checksum type
     */
    public static final String ALGORITHM_SHA1 = "SHA-1";
    /**
     * ALGORITHM_MD5 is a MD5 checksum type
     */
    public static final String ALGORITHM_MD5 = "MD5";

    /**
     * Calculate a checksum for a given string and return its bytes.
     * 
     * @param input data to be be used by checksum operation
     * @param checksumType type of checksum to use
     * @return byte[] as a checksum result
     * @throws NoSuchAlgorithmException if the algorithm for providing the checksum is not available
     * @throws UnsupportedEncodingException if the 8-bit ISO-8859-1 encoding is not available
     */
    byte[] calculateChecksum(String input, String checksumType)
            throws NoSuchAlgorithmException, UnsupportedEncodingException;

    /**
     * Calculate a checksum for a given string and return its bytes.
     * 
     * @param input data to be be used by checksum operation
     * @param charsetName the name of supported {@link java.nio.charset.Charset charset}
     * @param checksumType type of checksum to use
     * @return byte[] as a checksum result
     * @throws NoSuchAlgorithmException if the algorithm for providing the checksum is not available
     * @throws UnsupportedEncodingException if the requested encoding of the input is not supported
     */
    byte[] calculateChecksum(String input, String charsetName, String checksumType)
            throws NoSuchAlgorithmException, UnsupportedEncodingException;
}
