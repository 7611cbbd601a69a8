package com.sonyericsson.cs.ma.fc.core.adapter.identification;

import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceSessionCallback;

/**
 * Callback notified when an identification session has been created.
 */
public interface SessionCallback
{
    /**
     * @param controller The newly created DeviceSessionCallback
     */
    public void onSessionReady( DeviceSessionCallback controller );
}
