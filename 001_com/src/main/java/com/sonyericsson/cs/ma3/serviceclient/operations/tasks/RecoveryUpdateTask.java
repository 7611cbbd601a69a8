package com.sonyericsson.cs.ma3.serviceclient.operations.tasks;

import org.omsiforum.implementationframework.OmsiSender;

/**
 * Serves the OMSI command getRecoveryUpdateInformation (PhoneServiceReceiver): the recovery update information of a
 * phone model. Named gap: the phone operation, its scripts and the answer it would send are named nowhere in this
 * repository, so the task refuses the command with 101, the code the other tasks refuse with (no open session, an
 * update mode they do not handle).
 */
public class RecoveryUpdateTask extends ProgressListener {

    private final String userId;

    /**
     * @param omsiForum the sender of the session
     * @param userId the user
     * @param phoneModel the phone model
     * @param hwRevision the hardware revision
     */
    public RecoveryUpdateTask(OmsiSender omsiForum, String userId, String phoneModel, String hwRevision) {
        super(omsiForum);
        this.userId = userId;
    }

    @Override
    public void run() {
        sendResult(userId, 101, null);
    }

    @Override
    public void onProgress(String phoneId, int event) {
    }
}
