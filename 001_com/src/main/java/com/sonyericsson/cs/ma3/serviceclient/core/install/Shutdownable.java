package com.sonyericsson.cs.ma3.serviceclient.core.install;

/**
 * A part of the client that shuts down on request and tells when it is done.
 */
public interface Shutdownable
{
    /**
     * @param callback told when the shutdown has finished
     */
    void shutdown(ShutdownCallback callback);
}
