package com.sonyericsson.cs.ma3.serviceclient.operations.tasks;

import org.omsiforum.implementationframework.OmsiSender;

/**
 * Serves the OMSI command getRecoveryUpdateInformation (PhoneServiceReceiver): the recovery update information of a
 * phone model. A named gap (see {@link RefusedOperationTask}): it refuses the command.
 */
public class RecoveryUpdateTask extends RefusedOperationTask {

    /**
     * @param omsiForum the sender of the session
     * @param userId the user
     * @param phoneModel the phone model
     * @param hwRevision the hardware revision
     */
    public RecoveryUpdateTask(OmsiSender omsiForum, String userId, String phoneModel, String hwRevision) {
        super(omsiForum, userId);
    }
}
