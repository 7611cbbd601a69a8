package com.sonyericsson.cs.ma3.serviceclient.operations.tasks;

import org.omsiforum.implementationframework.OmsiSender;

/**
 * The base of the OMSI back-end's phone operations that {@link com.sonyericsson.cs.ma3.serviceclient.backend.session.cache.PhoneServiceReceiver}
 * starts and whose work is named nowhere in this repository (the phone operation, its scripts and the answer it would
 * send): a named gap. Such a task refuses the host's command with 101, the code the other tasks refuse with (no open
 * session, an update mode they do not handle).
 */
abstract class RefusedOperationTask extends ProgressListener {

    private final String userId;

    /**
     * @param omsiForum the sender of the session
     * @param userId the user the refusal goes to
     */
    RefusedOperationTask(OmsiSender omsiForum, String userId) {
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
