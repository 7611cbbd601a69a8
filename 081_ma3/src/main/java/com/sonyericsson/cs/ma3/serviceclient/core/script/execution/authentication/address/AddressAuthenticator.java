package com.sonyericsson.cs.ma3.serviceclient.core.script.execution.authentication.address;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma.data.script.row.ScriptRowParameters;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.address.BaseScriptCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;
import com.sonyericsson.cs.ma3.serviceclient.core.script.execution.authentication.protocol.dongle.ProtocolDongleAuthenticator;

/**
 * Base of the script rows that authenticate the device: the row runs its authentication.
 */
public abstract class AddressAuthenticator extends BaseScriptCommand {

    /** The parameters of the row being run. */
    protected ScriptRowParameters parameters;

    @Override
    protected boolean doExecute(final ScriptSession session, final DataScriptRow row,
            final GenericCommunicationChannel channel, final ProgressMonitor progressMonitor) {
        return performAuthentication(session, row, channel, progressMonitor);
    }

    /**
     * Authenticates the device of the row.
     *
     * @param session the session of the running script
     * @param row the row
     * @param channel the channel to the device
     * @param progressMonitor the progress
     * @return whether the device is authenticated
     */
    protected abstract boolean performAuthentication(ScriptSession session, DataScriptRow row,
            GenericCommunicationChannel channel, ProgressMonitor progressMonitor);

    /**
     * Authenticates the device of a row through the dongle.
     *
     * @param parameters the parameters of the row
     * @param session the session of the running script
     * @param authenticator the dongle's authenticator
     * @return whether the device is authenticated
     */
    public static boolean authenticate(final ScriptRowParameters parameters, final ScriptSession session,
            final ProtocolDongleAuthenticator authenticator) {
        return authenticator.authenticate(parameters, session);
    }
}
