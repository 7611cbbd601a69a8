package com.sonyericsson.cs.ma3.serviceclient.core.protocol.command;

import com.sonyericsson.cs.device.io.a2.A2Protocol;
import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.model.script.command.ScriptCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;
import com.sonyericsson.cs.ma3.serviceclient.core.script.CodedException;

import java.io.IOException;

/**
 * Reads the flash statistics from the phone using the A2 protocol and stores them in the script session.
 */
public class FlashStatusCheck extends ProtocolCommand {

    private static LoggerInterface logger = LoggingHandler.createLogger();

    // Text constants are kept XOR-encoded and decoded when the class is loaded.
    private static final String[] strings = decode(new String[] { "", "" });

    private static String[] decode(String[] encoded) {
        int[] key = { 92, 14, 76, 50, 73 };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                chars[position] = (char) (chars[position] ^ key[position % 5]);
            }
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * @param aProtocol initiated protocol, has to match with used service
     */
    public FlashStatusCheck(GenericProtocol aProtocol) {
        super(strings[0], aProtocol);
    }

    /**
     * @param aSession ScriptSession
     * @param aToken script command
     * @param aChannel current channel
     * @throws IOException
     * @throws CodedException
     */
    @Override
    public void execute(ScriptSession aSession, ScriptCommand aToken, GenericCommunicationChannel aChannel) throws IOException, CodedException {
        byte[] flashStatistics = ((A2Protocol)getProtocol()).getFlashStatistics(aChannel);

        // Store the received bytes in the session at the position given by the script command
        if (!aSession.storeBytesAt(aToken.getTarget(), flashStatistics, 12)) {
            logger.warn(ErrorCodes2.EC_12_037, strings[1] + flashStatistics.length);
            throw new CodedException();
        }
    }
}
