package com.sonyericsson.cs.ma3.serviceclient.core.install;

/**
 * Told when a {@link Shutdownable} part has finished shutting down.
 */
public interface ShutdownCallback
{
    void onShutdownComplete();
}
