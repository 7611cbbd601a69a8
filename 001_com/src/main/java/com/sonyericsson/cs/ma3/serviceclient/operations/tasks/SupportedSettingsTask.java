package com.sonyericsson.cs.ma3.serviceclient.operations.tasks;

import org.omsiforum.implementationframework.OmsiSender;
import org.omsiforum.implementationframework.common.PhoneIdentifier;

/**
 * Serves the OMSI command getSupportedSettings (PhoneServiceReceiver): the settings a phone supports.
 * A named gap (see {@link RefusedOperationTask}): it refuses the command.
 */
public class SupportedSettingsTask extends RefusedOperationTask {

    /**
     * @param omsiForum the sender of the session
     * @param userId the user
     * @param transactionId the host's transaction
     * @param phoneId the phone
     * @param saveLog whether the log is saved
     */
    public SupportedSettingsTask(OmsiSender omsiForum, String userId, String transactionId, PhoneIdentifier phoneId,
            boolean saveLog) {
        super(omsiForum, userId);
    }
}
