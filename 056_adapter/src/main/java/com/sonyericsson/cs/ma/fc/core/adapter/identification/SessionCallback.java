package com.sonyericsson.cs.ma.fc.core.adapter.identification;

import com.sonyericsson.cs.ma3.serviceclient.core.device.session.SessionController;

/**
 * Callback notified when an identification session has been created.
 */
public interface SessionCallback
{
    /**
     * @param controller The newly created SessionController
     */
    public void onSessionReady( SessionController controller );
}
