package com.sonyericsson.cs.ma3.serviceclient.operations.tasks;

import org.omsiforum.implementationframework.OmsiSender;

/**
 * Serves the OMSI command getPhoneInfo (PhoneServiceReceiver): the information of a connected phone. Named gap: the
 * phone operation, its scripts and the answer it would send are named nowhere in this repository, so the task
 * refuses the command with 101, the code the other tasks refuse with (no open session, an update mode they do not
 * handle).
 */
public class PhoneInfoTask extends ProgressListener {

    private final String userId;

    /**
     * @param omsiForum the sender of the session
     * @param userId the user
     * @param transactionId the host's transaction
     * @param silent true when the task shall report no status and no progress
     */
    public PhoneInfoTask(OmsiSender omsiForum, String userId, String transactionId, boolean silent) {
        super(omsiForum);
        this.userId = userId;
        setSilent(silent);
    }

    @Override
    public void run() {
        sendResult(userId, 101, null);
    }

    @Override
    public void onProgress(String phoneId, int event) {
    }
}
