package com.sonyericsson.cs.device.protocol.authenticate;

import com.sonyericsson.cs.generic.annotation.PublicApi;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;

@PublicApi
public interface Part96AuthenticatingProtocol {
    /**
     * Part96 authentication id 
     */
    static final byte[] METHOD_PART96 = new byte[] { 0x00, 0x00 };

    /**
     * Part96 init verification 
     */
    static final byte[] PART96_INIT_VERIFICATION = new byte[] { 0x00 };

    /**
     * Part96 Reply Flag values that used in authentication
     * These values are used in AuthenticateRequest/Response
     */
    static final byte[] STATE_ZERO = new byte[] { 0x00, 0x00 };
    static final byte[] STATE_ONE = new byte[] { 0x00, 0x01 };
    static final byte[] STATE_TWO = new byte[] { 0x00, 0x02 };

    /**
     * @param com
     *            Bidirectional communication channel.
     * @param isFirstCommand
     *            Whether this command is a first communication command with cable
     * @throws IOException
     */
    byte[] part96StartVerification(GenericCommunicationChannel com, boolean isFirstCommand) throws IOException;

    /**
     * @param com
     *            Bidirectional communication channel.
     * @param isFirstCommand
     *            Whether this command is a first communication command with cable
     * @param randomSeed
     *            Random seed will be provided for password generation.
     * @throws IOException
     */
    byte[] part96SendRandomSeed(GenericCommunicationChannel com, boolean isFirstCommand, byte[] randomSeed)
            throws IOException;

    /**
     * @param com
     *            Bidirectional communication channel.
     * @param isFirstCommand
     *            Whether this command is a first communication command with cable
     * @param challengeResponse
     * @throws IOException
     */
    byte[] part96SendChallengeResponseToPhone(GenericCommunicationChannel com, boolean isFirstCommand,
            byte[] challengeResponse) throws IOException;
}
