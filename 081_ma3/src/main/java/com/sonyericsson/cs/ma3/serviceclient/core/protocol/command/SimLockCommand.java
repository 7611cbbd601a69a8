/*
 * Script command that reads a TA unit from an S1 device, asks the S1SL service whether that unit's
 * data show a SIM lock, and stores one of two fixed codes in a session variable. The TA address
 * comes from the command through parseAddress, and the variable name comes from
 * command.getVariable(). A format error in the unit data is logged as EC_A3_122, and a refused
 * session write is logged as EC_A3_124. Both end in CodedException. The codes and messages are
 * built once in the static initializer.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.protocol.command;

import com.sonyericsson.cs.device.io.s1.S1Protocol;
import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.model.script.command.ScriptCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;
import com.sonyericsson.cs.ma3.serviceclient.core.script.CodedException;
import com.sonyericsson.cs.s1sl.api.S1SLFormatException;
import com.sonyericsson.cs.s1sl.factory.S1SLServiceFactory;

import java.io.IOException;

/**
 * SimLock command checks the simlock status of the connected device and updates the ScriptSession with the simlock
 * code based on that status.
 */
public class SimLockCommand extends ProtocolCommand {

    private static LoggerInterface logger;

    /**
     * unlockedCode is stored when the service reports no SIM lock, and lockedCode is stored
     * otherwise. Both are set once at class load.
     */
    private static String unlockedCode;
    private static String lockedCode;

    /**
     * Sole constructor
     *
     * @param protocol the protocol instance that this command can use
     */
    public SimLockCommand(GenericProtocol protocol) {
        super(strings[0], protocol);
    }

    @Override
    public void execute(ScriptSession session, ScriptCommand command, GenericCommunicationChannel channel)
            throws IOException, CodedException {
        // Read the TA unit
        S1Protocol s1Protocol = (S1Protocol) getProtocol();
        // The parsed address selects which TA unit readTaUnit fetches over the channel, and only
        // its unit data are used.
        long address = parseAddress(command.getAddress());
        byte[] cit = s1Protocol.readTaUnit(channel, address).getUnitData();

        // Check the status
        boolean isSimLockDisabled;
        try {
            // The service answers isSIMLocked, so the result is negated to get the disabled flag
            // used below.
            isSimLockDisabled = !S1SLServiceFactory.getS1SLService().isSIMLocked(cit);
        } catch (S1SLFormatException e) {
            logger.error(ErrorCodes.EC_A3_122, strings[2] + e.getMessage());
            throw new CodedException();
        }

        // The trace output carries only the boolean, not the unit data.
        logger.trace(strings[3] + isSimLockDisabled);

        // Update the code accordingly
        String code = (isSimLockDisabled) ? unlockedCode : lockedCode;

        // String concatenation turns a null code into the text "null" and leaves a non-null code
        // unchanged.
        code = code + "";
        // setValue reports failure by returning false, and that case is logged with the code and
        // turned into CodedException.
        if (!session.setValue(command.getVariable(), code)) {
            logger.warn(ErrorCodes.EC_A3_124, strings[1] + code);
            throw new CodedException();
        }
    }
    private static final String[] strings;
    static {
        strings = new String[] {decode(""), decode(""), decode(""), decode("")};
        logger = LoggingHandler.createLogger();
        unlockedCode = decode("");
        lockedCode = decode("");
    }

    /** Decodes an obfuscated string constant. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // A one-character input is first XORed with 0x1e. The cycle below then uses key 30 at
        // index 0, which equals 0x1e, so the two steps cancel and the character comes back
        // unchanged.
        if (chars.length == 1) {
            chars[0] ^= 0x1e;
        }
        // Keys repeat every five characters: index i uses the key for i % 5. For example, index 6
        // gives 6 % 5 = 1 and uses the second key.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 83;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 61;
                    break;
                case 3:
                    key = 34;
                    break;
                default:
                    key = 30;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal results share one pooled object.
        return new String(chars).intern();
    }
}
