/*
 * Script command handler that switches the device's protocol to Protrom mode over the given
 * channel. execute checks the protocol held by the base ProtocolCommand and calls the
 * ProtromProtocol or the A2Protocol variant of changeProtocolToProtrom.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.protocol.command;

import com.sonyericsson.cs.device.io.a2.A2Protocol;
import com.sonyericsson.cs.device.io.a2.ProtromProtocol;
import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.model.script.command.ScriptCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;

import java.io.IOException;

public class ProtromSwitchHandler extends ProtocolCommand {
    private static final String strings =
            "";

    public ProtromSwitchHandler(final GenericProtocol protocol) {
        // Any GenericProtocol is accepted here; its type only matters in execute, where anything
        // that is not a ProtromProtocol is cast to A2Protocol.
        super(strings, protocol);
    }

    @Override
    public void execute(final ScriptSession session, final ScriptCommand command,
            final GenericCommunicationChannel communication) throws IOException {
        final GenericProtocol p = getProtocol();
        // A ProtromProtocol performs the switch itself, and the method then returns unless the
        // shared ProtocolCommand.fallThrough flag is set, in which case control continues to the
        // A2Protocol call below.
        if (p instanceof ProtromProtocol) {
            ((ProtromProtocol) p).changeProtocolToProtrom(communication);
            if (!ProtocolCommand.fallThrough) {
                return;
            }
        }
        ((A2Protocol) p).changeProtocolToProtrom(communication);
    }
}
