package com.sonyericsson.cs.device.protocol.authenticate;

import com.sonyericsson.cs.generic.annotation.PublicApi;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;

@PublicApi
public interface Part22AuthenticatingProtocol {

    /**
     * @param com
     *            Bidirectional communication channel.
     * @throws IOException
     */
    void part22StartVerification(GenericCommunicationChannel com) throws IOException;

	/**
     * @param com
     *            Bidirectional communication channel.
     * @param randomSeed
     *            Random seed will be provided for password generation.
     * @throws IOException
     */
    byte[] part22SendRandomSeed(GenericCommunicationChannel com, byte[] randomSeed) throws IOException;
    
    /**
     * @param com
     *            Bidirectional communication channel.
     * @param challengeResponse
     * @throws IOException
     */
    void part22SendChallengeResponseToPhone(GenericCommunicationChannel com, byte[] challengeResponse) throws IOException;

}
