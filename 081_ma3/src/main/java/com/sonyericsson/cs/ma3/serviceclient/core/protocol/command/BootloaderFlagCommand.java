/*
 * Script command that sets a bootloader flag on a connected device through its protocol object.
 * execute compares the script argument with a fixed string to get the flag value, then passes that
 * value and the channel to the HTC protocol. Any other protocol implementation, or the HTC path
 * when ProtocolCommand.forceFailure is set, logs EC_A3_08A and throws ProtocolException.
 */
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

import java.io.IOException;

public class BootloaderFlagCommand extends ProtocolCommand {
    /**
     * Class logger
     */
    private static LoggerInterface logger;

    /**
     * Sole constructor
     *
     * @param protocol the interface that allow commands to make use of protocol low level functionality
     */
    public BootloaderFlagCommand(GenericProtocol protocol) {
        // The static initializer runs when the class loads, so strings is filled before this
        // constructor reads strings[3].
        super(strings[3], protocol);
    }

    @Override
    public void execute(ScriptSession session, ScriptCommand command, GenericCommunicationChannel communicationChannel)
            throws IOException {
        GenericProtocol protocol = getProtocol();
        // The comparison ignores case, and any other argument, null included, yields false, which
        // is then passed to setBootloaderFlag.
        boolean useBootloaderFlag = strings[1].equalsIgnoreCase(command.getArgument());
        switch (protocol.getProtocolImplementation()) {
        case PROTOCOL_HTC: {
            // The cast relies on the switch having matched PROTOCOL_HTC; no other implementation
            // reaches it.
            HTCProtocol htc = (HTCProtocol) protocol;
            htc.setBootloaderFlag(useBootloaderFlag, communicationChannel);
            if (!ProtocolCommand.forceFailure) {
                return;
            }
            // falls through to the error when the failure flag is set
        }
        default:
            // The message joins strings[0], the implementation name and strings[2].
            logger.error(ErrorCodes.EC_A3_08A, strings[0] + protocol.getProtocolImplementation() + strings[2]);
            throw new ProtocolException();
        }
    }
    private static final String[] strings;
    static {
        strings = new String[] {decode(""), decode(""), decode(""), decode("")};
        logger = LoggingHandler.createLogger();
    }

    /** Decodes an obfuscated string constant. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // Each character is XORed with one of five keys picked by its position modulo 5. For
        // example, index 7 gives 7 % 5 = 2 and uses the third key.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 67;
                    break;
                case 2:
                    key = 28;
                    break;
                case 3:
                    key = 106;
                    break;
                default:
                    key = 56;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the pooled instance, so equal results share one object.
        return new String(chars).intern();
    }
}
