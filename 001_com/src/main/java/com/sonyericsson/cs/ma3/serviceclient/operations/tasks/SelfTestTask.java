package com.sonyericsson.cs.ma3.serviceclient.operations.tasks;

import org.omsiforum.implementationframework.OmsiSender;

/**
 * Serves the OMSI command phoneSelfTest (PhoneServiceReceiver): a self test of a phone. Named gap: the phone
 * operation, its scripts and the answer it would send are named nowhere in this repository, so the task refuses the
 * command with 101, the code the other tasks refuse with (no open session, an update mode they do not handle).
 */
public class SelfTestTask extends ProgressListener {

    private final String userId;

    /**
     * @param omsiForum the sender of the session
     * @param userId the user
     * @param transactionId the host's transaction
     */
    public SelfTestTask(OmsiSender omsiForum, String userId, String transactionId) {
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
