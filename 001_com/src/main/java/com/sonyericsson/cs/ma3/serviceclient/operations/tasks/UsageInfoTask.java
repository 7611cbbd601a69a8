package com.sonyericsson.cs.ma3.serviceclient.operations.tasks;

import org.omsiforum.implementationframework.OmsiSender;
import org.omsiforum.implementationframework.common.PhoneIdentifier;

/**
 * Serves the OMSI command getUsageInfo (PhoneServiceReceiver): the usage information of a phone. A named gap (see
 * {@link RefusedOperationTask}): it refuses the command.
 */
public class UsageInfoTask extends RefusedOperationTask {

    /**
     * @param omsiForum the sender of the session
     * @param userId the user
     * @param transactionId the host's transaction
     * @param phoneId the phone
     */
    public UsageInfoTask(OmsiSender omsiForum, String userId, String transactionId, PhoneIdentifier phoneId) {
        super(omsiForum, userId);
    }
}
