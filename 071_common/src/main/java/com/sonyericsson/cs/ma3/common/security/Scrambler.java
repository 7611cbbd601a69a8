package com.sonyericsson.cs.ma3.common.security;

import com.velnenor.cs.generic.bytes.ByteUtils;
import com.velnenor.cs.generic.debug.DebugUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * This scrambler is a very simple scrambling utility (not meant for encryption purposes)
 */
public class Scrambler {


    private byte[] aInitialHash;
    private MessageDigest aSHA;

    /**
     * Constructs a new scrambler
     */
    public Scrambler() {

        try {
            // SHA-1 and UTF-8 are required on every Java platform, so these failures are wrapped
            // unchecked.
            aSHA = MessageDigest.getInstance("SHA-1");
            aInitialHash = nextHash("ynv8v7npq03nv5q0+2nv".getBytes("UTF-8"));
        } catch (final NoSuchAlgorithmException e) {
            throw new RuntimeException(DebugUtils.makeExceptionToString(e));
        } catch (final UnsupportedEncodingException e) {
            throw new RuntimeException(DebugUtils.makeExceptionToString(e));
        }

    }

    /**
     * Gets the next hash based on the given byte array
     * 
     * @param aData the base data
     * @return the hashed data
     */
    public synchronized byte[] nextHash(final byte[] aData) {
        // The digest is shared across calls, so this is synchronized and reset before each use.
        aSHA.reset();
        return aSHA.digest(aData);
    }

    /**
     * Scrambles the given string. Note that the returned object is always a string containing bytes
     * in "ISO-8859-1" encoding.
     * 
     * @param aText the string to scramble
     * @return the scrambled string object.
     */
    public String scramble(final String aText) {
        try {
            return aText == null ? null : new String(scramble(aText.getBytes("UTF-8")), "ISO-8859-1");
        } catch (final UnsupportedEncodingException e) {
            throw new RuntimeException(DebugUtils.makeExceptionToString(e));
        }
    }

    /**
     * De-scrambles the scrambled string. The descrambled bytes are interpreted as "UTF-8".
     * 
     * @param aText the string to descramble
     * @return the descrambled string object
     */
    public String descramble(final String aText) {
        try {
            // ISO-8859-1 maps every byte value 0-255 to one char and back, so scrambled bytes
            // survive the String round trip.
            return aText == null ? null : new String(scramble(aText.getBytes("ISO-8859-1")), "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            throw new RuntimeException(DebugUtils.makeExceptionToString(e));
        }
    }

    /**
     * Scrambles the UTF-8 bytes of the given string and returns the scrambled data in bytes.
     * 
     * @param aText the text to scramble.
     * @return the scrambled data
     */
    public byte[] scrambleToBytes(final String aText) {
        try {
            // Unlike scramble(String), a null text is not checked here.
            return scramble(aText.getBytes("UTF-8"));
        } catch (final UnsupportedEncodingException e) {
            throw new RuntimeException(DebugUtils.makeExceptionToString(e));
        }
    }

    /**
     * Descrambles the given bytes (by first de-scrambling them and then interpreting the data as UTF-8).
     * 
     * @param aBytes the bytes to descramble and convert into a string.
     * @return the descrambled data in string format
     */
    public String descrambleString(final byte[] aBytes) {
        try {
            return new String(scramble(aBytes), "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            throw new RuntimeException(DebugUtils.makeExceptionToString(e));
        }
    }

    /**
     * Scrambles the given long into another long
     * 
     * @param aValue scrambles the given number
     * @return scrambled number
     */
    public long scramble(final long aValue) {
        return scrambleLong(aValue);
    }

    /**
     * Descrambles the given long into another long
     * 
     * @param aValue descrambles the given number
     * @return descrambled number
     */
    public long descramble(final long aValue) {
        return scrambleLong(aValue);
    }

    private long scrambleLong(final long aValue) {
        // Only 8 bytes are scrambled, so a long uses just the first 8 bytes of the initial hash.
        return ByteUtils.bytesToLong(scramble(ByteUtils.longToBytes(aValue, 8, false)), false);
    }

    private byte[] scramble(final byte[] aData) {
        final byte[] aRetval = new byte[aData.length];

        // The field is never reassigned, so every call restarts from the same key bytes.
        byte[] aHash = aInitialHash;

        // XOR with the 20-byte SHA-1 hash, re-hashing it every 200 bytes
        for (int i = 0; i < aData.length; i++) {
            // XOR is its own inverse, so this one routine both scrambles and descrambles; each
            // output byte depends only on its position, and the result has the input's length.
            aRetval[i] = (byte) (aData[i] ^ aHash[i % 20]);
            // Each hash is used ten times over (i % 20) before being replaced: bytes 0-199 use the
            // initial hash, bytes 200-399 use the hash of that hash.
            if (i % 200 == 199) {
                aHash = nextHash(aHash);
            }
        }

        return aRetval;
    }

}
