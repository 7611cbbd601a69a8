package com.sonyericsson.cs.ma3.serviceclient.operations.tasks;

import org.omsiforum.implementationframework.OmsiSender;
import org.omsiforum.implementationframework.common.PhoneIdentifier;

/**
 * Serves the OMSI command restoreUserData (PhoneServiceReceiver): a restore of a phone's user data. A named gap (see
 * {@link RefusedOperationTask}): it refuses the command.
 */
public class RestoreTask extends RefusedOperationTask {

    /**
     * @param omsiForum the sender of the session
     * @param userId the user
     * @param transactionId the host's transaction
     * @param phoneId the phone
     * @param backupId the backup to restore
     * @param backupType the kind of backup
     */
    public RestoreTask(OmsiSender omsiForum, String userId, String transactionId, PhoneIdentifier phoneId,
            String backupId, int backupType) {
        super(omsiForum, userId);
    }
}
