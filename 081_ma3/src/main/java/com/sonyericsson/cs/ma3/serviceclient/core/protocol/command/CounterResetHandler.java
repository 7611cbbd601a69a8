/*
 * Script command handler that resets the device's counters by passing the communication channel to
 * BHQProtocol.resetCounters.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.protocol.command;

import com.sonyericsson.cs.device.io.bhq.BHQProtocol;
import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.ma.fc.device.io.ChannelException;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.model.script.command.ScriptCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;

public class CounterResetHandler extends ProtocolCommand {
    private static final String strings =
            "";

    /**
     * The protocol given here must be a BHQProtocol, because execute casts getProtocol() to it
     * without a check and any other type fails there with ClassCastException.
     */
    public CounterResetHandler(final GenericProtocol protocol) {
        super(strings, protocol);
    }

    /**
     * Session and command play no part in the reset, and any ChannelException from the device call
     * propagates unchanged.
     */
    @Override
    public void execute(final ScriptSession session, final ScriptCommand command,
            final GenericCommunicationChannel communication) throws ChannelException {
        ((BHQProtocol) getProtocol()).resetCounters(communication);
    }

}
