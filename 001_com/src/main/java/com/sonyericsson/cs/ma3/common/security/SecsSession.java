/*
 * Session steps: get a random seed for one of two variants, answer an XML challenge, then close.
 */
package com.sonyericsson.cs.ma3.common.security;

public interface SecsSession
{
    byte[] getPart22RandomSeed(String anOperatorId) throws SECSServiceException;

    byte[] getPart96RandomSeed(String anOperatorId, String aCertificate) throws SECSServiceException;

    byte[] respondToPart22Part96Challenge(byte[] anXmlChallenge) throws SECSServiceException;

    void close();
}
