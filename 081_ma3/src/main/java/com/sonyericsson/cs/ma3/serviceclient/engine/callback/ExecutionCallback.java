package com.sonyericsson.cs.ma3.serviceclient.engine.callback;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma3.serviceclient.data.IdentificationResult;
import com.sonyericsson.cs.ma3.serviceclient.handlers.api.DeviceMessageHandler;

import java.io.File;
import java.util.ArrayList;

/**
 * Told by the service engine how the execution of a service on a device goes.
 */
public interface ExecutionCallback extends DeviceMessageHandler {

    IdentificationResult identify(ArrayList<?> identificationDetails, boolean suspendUpdates);

    void onStateChange(int status);

    void onStatus(String status);

    void onErrorMessage(String message, String details);

    void onError(String message);

    void onFailure(String details, Exception failure);

    void onFileReceived(File file, boolean finished);

    void onNotify(String groupId, String message);

    void onReset();

    void onDone();

    ProgressMonitor getResult();

    /**
     * @return the result in the form of the older engine
     * @deprecated use {@link #getResult()}
     */
    @Deprecated
    LegacyResult getLegacyState();

    LegacyResult getLegacyResult();

    void updateDeviceIcon(byte[] iconData, boolean defaultIcon);
}
