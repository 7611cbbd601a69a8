package com.sonyericsson.cs.ma3.serviceclient.operations.tasks;

import org.omsiforum.implementationframework.OmsiSender;
import org.omsiforum.implementationframework.common.PhoneIdentifier;

/**
 * Serves the OMSI command getSupportedSettings (PhoneServiceReceiver): the settings a phone supports. Named gap:
 * the phone operation, its scripts and the answer it would send are named nowhere in this repository, so the task
 * refuses the command with 101, the code the other tasks refuse with (no open session, an update mode they do not
 * handle).
 */
public class SupportedSettingsTask extends ProgressListener {

    private final String userId;

    /**
     * @param omsiForum the sender of the session
     * @param userId the user
     * @param transactionId the host's transaction
     * @param phoneId the phone
     * @param saveLog whether the log is saved
     */
    public SupportedSettingsTask(OmsiSender omsiForum, String userId, String transactionId, PhoneIdentifier phoneId,
            boolean saveLog) {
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
