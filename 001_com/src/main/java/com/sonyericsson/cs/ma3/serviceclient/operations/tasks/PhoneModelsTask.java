package com.sonyericsson.cs.ma3.serviceclient.operations.tasks;

import org.omsiforum.implementationframework.OmsiSender;

/**
 * Serves the OMSI command getAllPhoneModels (PhoneServiceReceiver): the list of the phone models the module serves.
 * Named gap: the phone operation, its scripts and the answer it would send are named nowhere in this repository, so
 * the task refuses the command with 101, the code the other tasks refuse with (no open session, an update mode they
 * do not handle).
 */
public class PhoneModelsTask extends ProgressListener {

    private final String userId;

    /**
     * @param omsiForum the sender of the session
     * @param userId the user
     */
    public PhoneModelsTask(OmsiSender omsiForum, String userId) {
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
