package com.sonyericsson.cs.ma3.serviceclient.core.protocol.command;

import com.sonyericsson.cs.device.io.htc.HTCProtocol;
import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.device.protocol.ProtocolException;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.model.script.command.ScriptCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;
import com.sonyericsson.cs.ma3.serviceclient.core.script.CodedException;

import java.io.IOException;

/**
 *
 * Reads the memory card id from the phone using the HTC protocol and stores it in the script session.
 *
 */
public class MemoryCardIdCheck extends ProtocolCommand {

    private static LoggerInterface logger = LoggingHandler.createLogger();

    // Text constants are kept XOR-encoded and decoded when the class is loaded.
    private static final String[] strings = decode(new String[] { "", "", "" });

    private static String[] decode(String[] encoded) {
        int[] key = { 89, 47, 76, 111, 5 };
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
    public MemoryCardIdCheck(GenericProtocol aProtocol) {
        super(strings[2], aProtocol);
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
        switch (getProtocol().getProtocolImplementation()) {
            case PROTOCOL_HTC:
                String memoryCardId = ((HTCProtocol) getProtocol()).getMemorycardID(aChannel);
                if (!aSession.setValue(aToken.getTarget(), memoryCardId + "")) {
                    throw new CodedException();
                }
                break;
            default:
                logger.error(ErrorCodes.EC_A3_061, strings[0] + getProtocol().getProtocolImplementation() + strings[1]);
                throw new ProtocolException();
        }

    }

}
