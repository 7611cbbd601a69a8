package com.sonyericsson.cs.ma3.serviceclient.operations.tasks;

import org.omsiforum.implementationframework.OmsiSender;
import org.omsiforum.implementationframework.common.PhoneIdentifier;

/**
 * Serves the OMSI command setSettings (PhoneServiceReceiver): writing settings to a phone. A named gap (see
 * {@link RefusedOperationTask}): it refuses the command.
 */
public class SetSettingsTask extends RefusedOperationTask {

    /**
     * @param omsiForum the sender of the session
     * @param userId the user
     * @param transactionId the host's transaction
     * @param phoneId the phone
     * @param data the settings to write
     */
    public SetSettingsTask(OmsiSender omsiForum, String userId, String transactionId, PhoneIdentifier phoneId,
            byte[] data) {
        super(omsiForum, userId);
    }
}
