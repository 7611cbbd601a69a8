/*
 * Receives the result of an activation, shuts the core adapter down, optionally unregisters its
 * services, and then reports the error code to the caller's listener.
 */
package com.sonyericsson.cs.ma.fc.core.adapter;

import com.sonyericsson.cs.ma.fc.core.api.ActivationListener;
import com.sonyericsson.cs.ma3.serviceclient.core.api.ActivationStatusListener;

class ActivationCallback implements ActivationStatusListener
{
    final CoreAdapter controller;
    private final ActivationListener callback;

    ActivationCallback(CoreAdapter adapter, ActivationListener listener)
    {
        controller = adapter;
        callback = listener;
    }

    @Override
    public void notifyStatus(boolean unregister, String errorCode)
    {
        // Shutdown runs on every status, before any unregistering and before the listener hears
        // the result.
        controller.shutdown(false);

        if (unregister)
        {
            controller.unregisterServices();
        }

        // A null listener is allowed; the status is then handled without any report.
        if (null != callback)
        {
            callback.onActivationFinished(errorCode);
        }
    }
}
