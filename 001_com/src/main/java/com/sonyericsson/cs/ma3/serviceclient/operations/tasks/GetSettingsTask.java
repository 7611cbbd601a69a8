package com.sonyericsson.cs.ma3.serviceclient.operations.tasks;

import org.omsiforum.implementationframework.OmsiSender;
import org.omsiforum.implementationframework.common.PhoneIdentifier;

/**
 * Serves the OMSI command getSettings (PhoneServiceReceiver): reading settings of a phone. A named gap (see
 * {@link RefusedOperationTask}): it refuses the command.
 */
public class GetSettingsTask extends RefusedOperationTask {

    /**
     * @param omsiForum the sender of the session
     * @param userId the user
     * @param transactionId the host's transaction
     * @param phoneId the phone
     * @param settings the settings to read
     */
    public GetSettingsTask(OmsiSender omsiForum, String userId, String transactionId, PhoneIdentifier phoneId,
            String[] settings) {
        super(omsiForum, userId);
    }
}
