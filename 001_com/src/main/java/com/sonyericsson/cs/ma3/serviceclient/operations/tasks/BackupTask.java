package com.sonyericsson.cs.ma3.serviceclient.operations.tasks;

import org.omsiforum.implementationframework.OmsiSender;
import org.omsiforum.implementationframework.common.PhoneIdentifier;

/**
 * Serves the OMSI command backupUserData (PhoneServiceReceiver): a backup of a phone's user data. A named gap (see
 * {@link RefusedOperationTask}): it refuses the command.
 */
public class BackupTask extends RefusedOperationTask {

    /**
     * @param omsiForum the sender of the session
     * @param userId the user
     * @param transactionId the host's transaction
     * @param phoneId the phone
     * @param backupType the kind of backup
     * @param backupCategories the categories to back up
     */
    public BackupTask(OmsiSender omsiForum, String userId, String transactionId, PhoneIdentifier phoneId,
            boolean backupType, String[] backupCategories) {
        super(omsiForum, userId);
    }
}
