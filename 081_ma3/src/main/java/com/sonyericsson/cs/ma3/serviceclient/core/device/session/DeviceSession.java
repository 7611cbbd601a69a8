/*
 * Extends the session context with read access to one device session's state (readiness,
 * statistics, available update, retry count, selected service, device name, result) and adds
 * setters for priority, error code and message, and result code and message.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.session;

import com.sonyericsson.cs.ma.domain.service.ServiceRecord;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticExecution;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DeviceUpdateContext;

public interface DeviceSession extends DeviceSessionContext {
    boolean isReady();

    DataStatisticExecution getStatisticExecution();

    boolean isUpdateAvailable();

    int getRetryCount();

    ServiceRecord getSelectedService();

    String getDeviceName();

    /**
     * Looks up software info by file path, alongside the context's lookups by index and by id.
     */
    DataStatisticExecution.DeviceSoftwareInfo getSoftwareInfo(String filePath, DeviceUpdateContext updateContext);

    void setPriority(int priority);

    ServiceResult getServiceResult();

    void setErrorCode(Integer errorCode);

    void setErrorMessage(String errorMessage);

    void setResultCode(int resultCode);

    void setResultMessage(String resultMessage);

}
