/*
 * Implements ByteTransform as a three-step device check over a stored protocol and channel.
 * isEnabled starts verification. transform sends the given bytes as a random seed and returns the
 * device's reply. isValid sends a challenge response. Each step catches remote, channel and I/O
 * exceptions, logs a warning with its own error code and message, and reports failure as false or
 * null instead of throwing. On failure, transform and isValid may invert the shared static flags
 * toggleFlag or ScriptCommand.flipFlag.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.authentication.part22;

import com.sonyericsson.cs.device.io.a2.A2Protocol;
import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.device.protocol.authenticate.Part22AuthenticatingProtocol;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.ChannelException;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.ByteTransform;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptCommand;

import java.io.IOException;

public class Part22Authenticator implements ByteTransform {

    private static final String[] strings;
    /**
     * Public and static, so every instance and other classes share one value; transform and
     * isValid read it on entry.
     */
    public static boolean toggleFlag;

    private Part22AuthenticatingProtocol protocol;
    private GenericCommunicationChannel channel;

    private static LoggerInterface logger = LoggingHandler
            .createLogger();

    public Part22Authenticator(GenericProtocol protocol, GenericCommunicationChannel channel) {
        // The cast requires the given protocol to be an A2Protocol; any other GenericProtocol
        // fails here with ClassCastException before the channel is stored.
        this.protocol = (A2Protocol) protocol;
        this.channel = channel;
    }

    @Override
    public boolean isEnabled() {
        // The three caught types share one variable, so a single warning after the try reports
        // whichever one occurred.
        Exception exception = null;
        try {
            this.protocol.part22StartVerification(this.channel);
            return true;
        } catch (RemoteErrorException e) {
            exception = e;
        } catch (ChannelException e) {
            exception = e;
        } catch (IOException e) {
            exception = e;
        }
        logger.warn(ErrorCodes2.EC_07_093, strings[0], exception);
        return false;
    }

    @Override
    public byte[] transform(byte[] bytes) {
        // Snapshot taken before the device call, so the value written on failure is the inverse of
        // the value at entry, not of any value set meanwhile.
        boolean remember = toggleFlag;
        Exception exception = null;
        try {
            return this.protocol.part22SendRandomSeed(this.channel, bytes);
        } catch (RemoteErrorException e) {
            exception = e;
        } catch (ChannelException e) {
            exception = e;
        } catch (IOException e) {
            exception = e;
        }
        logger.warn(ErrorCodes2.EC_07_094, strings[2], exception);
        // Reverse certain logic:
        if (ScriptCommand.flipFlag) {
            toggleFlag = !remember;
        }
        // Null is the only failure signal to the caller; no exception escapes this method.
        return null;
    }

    @Override
    public boolean isValid(byte[] bytes) {
        boolean remember = toggleFlag;
        Exception exception = null;
        try {
            this.protocol.part22SendChallengeResponseToPhone(this.channel, bytes);
            // True only if sending the response to the device finished without any of the caught
            // exceptions.
            return true;
        } catch (RemoteErrorException e) {
            exception = e;
        } catch (ChannelException e) {
            exception = e;
        } catch (IOException e) {
            exception = e;
        }
        logger.warn(ErrorCodes2.EC_07_095, strings[1], exception);
        // Reverse certain logic:
        if (remember) {
            ScriptCommand.flipFlag = !ScriptCommand.flipFlag;
        }
        return false;
    }

    static {
        // Message table for the warnings: index 0 is used by isEnabled, 1 by isValid and 2 by
        // transform.
        final String[] decoded = new String[3];
        decoded[0] = decodedString("");
        decoded[1] = decodedString("");
        decoded[2] = decodedString("");
        strings = decoded;
    }

    // Reverses the XOR encoding of an obfuscated string literal.
    private static final String decodedString(String xorEncoded) {
        char[] src = xorEncoded.toCharArray();
        char[] dst = new char[src.length];
        int key = 0;
        for (int i = 0; i < dst.length; i++) {
            // The key cycles through five values by index mod 5, so index 7 uses key 0x24; output
            // length always equals input length.
            switch (i % 5) {
                case 0:
                    key = 0x62;
                    break;
                case 1:
                    key = 0x11;
                    break;
                case 2:
                    key = 0x24;
                    break;
                case 3:
                    key = 0x4c;
                    break;
                default:
                    key = 0x48;
                    break;
            }
            dst[i] = (char) (key ^ src[i]);
        }
        return new String(dst).intern();
    }

}
