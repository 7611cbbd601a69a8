package com.sonyericsson.cs.ma3.serviceclient.operations.tasks;

import org.omsiforum.implementationframework.OmsiSender;

/**
 * Serves the OMSI command getPhoneInfo (PhoneServiceReceiver): the information of a connected phone. A named gap (see
 * {@link RefusedOperationTask}): it refuses the command.
 */
public class PhoneInfoTask extends RefusedOperationTask {

    /**
     * @param omsiForum the sender of the session
     * @param userId the user
     * @param transactionId the host's transaction
     * @param silent true when the task shall report no status and no progress
     */
    public PhoneInfoTask(OmsiSender omsiForum, String userId, String transactionId, boolean silent) {
        super(omsiForum, userId);
        setSilent(silent);
    }
}
