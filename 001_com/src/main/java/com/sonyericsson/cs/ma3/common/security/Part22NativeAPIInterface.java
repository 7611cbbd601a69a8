package com.sonyericsson.cs.ma3.common.security;

/**
 * Defines interface methods to get random seed, and respond to challenges.
 */
public interface Part22NativeAPIInterface {

    /**
     * Returns the random seed bytes
     *
     * @param version
     *            the authentication scheme version
     * @return array of bytes
     */
     public byte[] getPart22RandomSeed(int version);

    /**
     * Processes a received challenge
     *
     * @param bChallengeFromCS
     *            the received challenge bytes
     * @return the response bytes
     */
    public byte[] respondToPart22Challenge( byte[] bChallengeFromCS );
}
