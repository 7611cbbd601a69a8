package com.sonyericsson.cs.ma3.serviceclient.operations.tasks;

import org.omsiforum.implementationframework.OmsiSender;

/**
 * Serves the OMSI command getAllPhoneModels (PhoneServiceReceiver): the list of the phone models the module serves.
 * A named gap (see {@link RefusedOperationTask}): it refuses the command.
 */
public class PhoneModelsTask extends RefusedOperationTask {

    /**
     * @param omsiForum the sender of the session
     * @param userId the user
     */
    public PhoneModelsTask(OmsiSender omsiForum, String userId) {
        super(omsiForum, userId);
    }
}
