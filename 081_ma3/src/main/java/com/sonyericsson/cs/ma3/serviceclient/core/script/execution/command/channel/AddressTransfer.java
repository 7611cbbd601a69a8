package com.sonyericsson.cs.ma3.serviceclient.core.script.execution.command.channel;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.common.script.row.ScriptRowParameters;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.address.BaseScriptCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.MessageChannel2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;

/**
 * Base of the row commands that hand a script row to a device address over a message channel
 * (response/ScriptRowExecutor). How the row reaches the address is named nowhere in this repository (a named gap):
 * the transfer refuses, so the row fails without writing to the device.
 */
public abstract class AddressTransfer extends BaseScriptCommand {

    private static final LoggerInterface logger = LoggingHandler.createLogger();

    protected AddressTransfer() {
    }

    /**
     * Hands the row to its address.
     *
     * @param parameters the parameters of the row
     * @param session the session of the running script
     * @param channel the message channel to the device
     * @return false: the address transfer is not in this repository
     */
    protected static boolean transfer(final ScriptRowParameters parameters, final ScriptSession session,
            final MessageChannel2 channel) {
        logger.debug("The address transfer of a script row is not in this repository");
        return false;
    }
}
