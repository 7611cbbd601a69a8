package com.sonyericsson.cs.ma3.secs;

/**
 * An open session of the SECS service. Each operation carries a transaction id from the server and its signature
 * (see {@link SecsMessage}).
 */
public interface SecsSessionInfo {

    /**
     * @return the key that identifies this session's client to the server
     */
    String getSessionKey();

    /**
     * One step of a SAKE handshake: the device's hello in, the answer for the device out.
     */
    byte[] exchange(byte[] deviceHello, String transactionId, byte[] signature) throws SecsAuthException;

    /**
     * Encrypts the secret of the unit with the given serial number for the device.
     */
    byte[] encrypt(String secret, String serialNumber, String transactionId, byte[] signature) throws SecsAuthException;

    /**
     * Answers the device's challenge.
     */
    byte[] respondToChallenge(byte[] challenge, String transactionId, byte[] signature) throws SecsAuthException;

    /**
     * Builds the named request for the device.
     */
    byte[] transmit(String name, String transactionId, byte[] signature) throws SecsAuthException;

    /**
     * Hands the device's request on and returns the answer for the device.
     */
    byte[] send(byte[] request, String transactionId, byte[] signature) throws SecsAuthException;

    /**
     * Ends the session.
     */
    void close();
}
