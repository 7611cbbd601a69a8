/*
 * Declares steps to start a verification, exchange a seed and send a response.
 */
package com.sonyericsson.cs.ma3.common.security;

public interface Part22CommInterface {
    public boolean startP22Verification();

    public byte[] sendRandomSeed( byte[] bRandomSeed );

    public boolean sendChallengeResponse( byte[] bResponse );
}
