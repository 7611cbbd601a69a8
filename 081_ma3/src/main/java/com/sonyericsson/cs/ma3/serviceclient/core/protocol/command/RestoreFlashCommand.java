/*
 * Script command that restores device flash through the A2 protocol. execute evaluates the
 * command's expression in the script session, asking for one named variable, and takes the
 * software version from the result when that result is a LongGeneric. It then reads the data named
 * by the command argument and passes the version, length and bytes to A2Protocol.restoreFlash over
 * the channel. If the version is missing, it logs warning EC_12_001 and throws CodedException
 * before restoreFlash2 is called.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.protocol.command;

import com.sonyericsson.cs.device.io.a2.A2Protocol;
import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.device.protocol.ProtocolException;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.model.script.command.ScriptCommand;
import com.sonyericsson.cs.ma.engine.data.value.GenericValue;
import com.sonyericsson.cs.ma.engine.data.value.LongGeneric;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;
import com.sonyericsson.cs.ma3.serviceclient.core.script.CodedException;

import java.io.IOException;

public class RestoreFlashCommand extends ProtocolCommand {

    private static LoggerInterface logger;

    public RestoreFlashCommand(GenericProtocol protocol) {
        super(strings[0], protocol);
    }

    @Override
    public void execute(ScriptSession session, ScriptCommand command,
            GenericCommunicationChannel communicationChannel) throws
            ProtocolException, CodedException, IOException {

        // -1 marks a value that is not yet known, and the check below tests both values against
        // it.
        long swVersion = -1;
        long bytesRead = -1;
        byte[] data = null;
        String name = command.getExpression();
        String[] variableNames = new String[] {strings[3]};
        GenericValue result = session.execute(name, variableNames);

        // A result of any other type, or null, leaves swVersion at -1, so the command fails at the
        // check below.
        if (result instanceof LongGeneric) {
            LongGeneric restoreResult = (LongGeneric) result;
            swVersion = restoreResult.getValue();
        }

        String fileName = command.getArgument();
        data = readData(session, fileName);
        bytesRead = data.length;

        // Returning here means nothing is sent to the device when the version is missing.
        if (bytesRead == -1 || swVersion == -1) {
            logger.warn(ErrorCodes2.EC_12_001, strings[2]);
            throw new CodedException();
        }

        restoreFlash2(communicationChannel, swVersion, bytesRead, data);
        // This is logged only after restoreFlash2 returns without throwing, with the byte count
        // appended.
        logger.debug(strings[1] + bytesRead);
    }

    /**
     * The cast expects an A2Protocol. Another kind of protocol throws ClassCastException here,
     * after the session expression and data read have already run.
     */
    private void restoreFlash2(GenericCommunicationChannel communicationChannel, long swVersion, long bytesRead,
            byte[] data) throws CodedException, ProtocolException, IOException {
        A2Protocol a2Protocol = (A2Protocol) getProtocol();
        a2Protocol.restoreFlash(communicationChannel, swVersion, bytesRead, data);
    }
    private static final String[] strings;
    static {
        strings = new String[] {decode(""), decode(""), decode(""), decode("")};
        logger = LoggingHandler.createLogger();
    }

    /** Decodes an obfuscated string constant. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // Keys repeat every five characters: index i uses the key for i % 5, so index 5 reuses the
        // first key.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 99;
                    break;
                case 1:
                    key = 65;
                    break;
                case 2:
                    key = 77;
                    break;
                case 3:
                    key = 66;
                    break;
                default:
                    key = 89;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal results share one pooled object.
        return new String(chars).intern();
    }
}
