package com.sonyericsson.cs.ma3.serviceclient.service.progress;

/**
 * Told when the run of a service stops or goes on.
 */
public interface ServiceProgressListener {

    /**
     * @param stopped whether the service's run has stopped
     */
    void setStopped(boolean stopped);
}
