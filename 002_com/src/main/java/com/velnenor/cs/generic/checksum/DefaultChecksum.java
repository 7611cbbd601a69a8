/*
 * Hashes a string by encoding it with a charset, ISO-8859-1 when none is given, and running the
 * bytes through a MessageDigest for the named algorithm such as SHA-1 or MD5.
 */
package com.velnenor.cs.generic.checksum;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The DefaultChecksum class provides checksum calculation using different algorithms.
 */
public class DefaultChecksum implements Checksum {

    private static final String DEFAULT_CHARSET = "iso-8859-1";
    private static final int HASH_BUFFER_SIZE = 40;

    @Override
    public byte[] calculateChecksum(String input, String checksumType)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {

        return calculateChecksum(input, DEFAULT_CHARSET, checksumType);
    }

    @Override
    public byte[] calculateChecksum(String input, String charsetName, String checksumType)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {

        if (input == null) {
            throw new IllegalArgumentException("data to calculate checksum on cannot be null");
        }

        MessageDigest md;
        // An unknown algorithm name throws NoSuchAlgorithmException here, before the input is
        // encoded.
        md = MessageDigest.getInstance(checksumType);

        byte[] buffer = new byte[HASH_BUFFER_SIZE];

        byte[] inputBytes = input.getBytes(charsetName);
        md.update(inputBytes, 0, inputBytes.length);
        // The digest's own array replaces the preallocated buffer, so the result length follows
        // the algorithm: 20 bytes for SHA-1, 16 for MD5.
        buffer = md.digest();

        return buffer;

    }

}
