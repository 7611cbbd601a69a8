package com.sonyericsson.cs.ma3.serviceclient.core.script.execution.authentication.protocol.dongle;

import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.data.script.row.ScriptRowParameters;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;

/**
 * Authenticates a device through the activation dongle. The dongle is a device that can't be had here and how
 * it is spoken to is named nowhere in this repository: the authentication is refused (the dongle check stays in
 * force).
 */
public class ProtocolDongleAuthenticator {

    private static final LoggerInterface logger = LoggingHandler.createLogger();

    /**
     * @param protocol the protocol of the device
     * @param channel the channel to the device
     */
    public ProtocolDongleAuthenticator(final GenericProtocol protocol, final GenericCommunicationChannel channel) {
    }

    /**
     * @param parameters the parameters of the row
     * @param session the session of the running script
     * @return false: no dongle authenticates here
     */
    public boolean authenticate(final ScriptRowParameters parameters, final ScriptSession session) {
        logger.warn("No activation dongle: the dongle authentication is refused");
        return false;
    }
}
