package com.sonyericsson.cs.ma3.serviceclient.operations.tasks;

import org.omsiforum.implementationframework.OmsiSender;

/**
 * Serves the OMSI command phoneSelfTest (PhoneServiceReceiver): a self test of a phone. A named gap (see
 * {@link RefusedOperationTask}): it refuses the command.
 */
public class SelfTestTask extends RefusedOperationTask {

    /**
     * @param omsiForum the sender of the session
     * @param userId the user
     * @param transactionId the host's transaction
     */
    public SelfTestTask(OmsiSender omsiForum, String userId, String transactionId) {
        super(omsiForum, userId);
    }
}
