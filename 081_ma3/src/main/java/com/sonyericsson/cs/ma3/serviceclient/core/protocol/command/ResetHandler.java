/*
 * Script command handler that resets the device through whichever protocol implementation the
 * handler was built with. execute switches on getProtocolImplementation() and calls the matching
 * HTC, A2 or BHQ reset. Any other implementation is logged with error code EC_A3_089 and fails
 * with ProtocolException.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.protocol.command;

import com.sonyericsson.cs.device.io.a2.A2Protocol;
import com.sonyericsson.cs.device.io.bhq.BHQProtocol;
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

public class ResetHandler extends ProtocolCommand {
    private static final LoggerInterface logger = LoggingHandler.createLogger();
    /**
     * Message fragments, indexed as the inline comments show. Index 2 is the command string passed
     * to ProtocolCommand, and indices 1 and 0 surround the implementation value in the error log.
     */
    private static final String[] strings = {
            /* 0 */"",
            /* 1 */"",
            /* 2 */"", };

    public ResetHandler(final GenericProtocol protocol) {
        super(strings[2], protocol);
    }

    @Override
    public void execute(final ScriptSession session, final ScriptCommand command,
            final GenericCommunicationChannel communication) throws IOException {
        final GenericProtocol protocol = getProtocol();
        // Each case returns after its own reset unless ProtocolCommand.fallThrough is set. When it
        // is set, execution drops into the following case and performs that case's cast and reset
        // as well.
        switch (protocol.getProtocolImplementation()) {
        case PROTOCOL_HTC:
            ((HTCProtocol) protocol).reset(communication);
            if (!ProtocolCommand.fallThrough) {
                return;
            }
        case PROTOCOL_A2:
            ((A2Protocol) protocol).reset(communication);
            if (!ProtocolCommand.fallThrough) {
                return;
            }
        case PROTOCOL_BHQ:
            ((BHQProtocol) getProtocol()).reset(communication);
            if (!ProtocolCommand.fallThrough) {
                return;
            }
        default:
            // The message is built as strings[1], then the implementation value, then strings[0].
            logger.error(ErrorCodes.EC_A3_089, new StringBuilder(strings[1]).append(protocol.getProtocolImplementation())
                    .append(strings[0]).toString());
            // Thrown with no message, so the implementation that was rejected appears only in the
            // log entry above.
            throw new ProtocolException();
        }
    }
}
