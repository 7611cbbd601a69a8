/*
 * Callbacks for a device session: start and failure notices, termination, life-state changes, and
 * the hand-offs of the identification and service-selection steps.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.session;

public interface DeviceSessionCallback {
    void notifyStarted(DeviceSessionContext context);

    void setFailed(String filePath, Exception e);

    void terminate();

    void readyToIdentify(IdentificationExecutor executorParameters);

    void selectAndRunService(MatchingServiceFinder serviceFinder);

    void setLifeState(LifeState lifeState);
}
