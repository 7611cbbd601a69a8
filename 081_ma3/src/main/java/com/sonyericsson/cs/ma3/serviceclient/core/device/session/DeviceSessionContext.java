/*
 * Contract through which a device session records what happened: start time, duration, result and
 * success, retry count, comment and service parameters, operator and SIM values, ICCID, IMEI,
 * MEID, model, runner name, tracking identifier, input and output file paths and diagnostic test
 * results. It also reports as each script row starts and completes, exposes the session id, key
 * and timestamp, and looks up software info by index or id; getCxcSoftwareInfo and
 * getCdaSoftwareInfo each take an index. Every lookup also takes the update context.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.session;

import com.sonyericsson.cs.ma.domain.service.ServiceConfig;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticExecution;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DeviceUpdateContext;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DiagnosticTestCaseResult;
import com.sonyericsson.cs.ma3.common.data.serviceclient.TrackingIdentifier;

import java.util.List;

public interface DeviceSessionContext {
    long getTimestamp();

    /**
     * Takes a boxed Long, so null can be passed, unlike the primitive long of setDuration.
     */
    void setStartTime(Long startTime);

    void setServiceResult(ServiceResult serviceResult);

    void setRetryCount(int retryCount);

    DataStatisticExecution.DeviceSoftwareInfo getSoftwareInfoAt(int index, DeviceUpdateContext updateContext);

    DataStatisticExecution.DeviceSoftwareInfo getSoftwareInfoFor(int id, DeviceUpdateContext updateContext);

    /**
     * Receives the owning script together with the row, so an implementation can tell which script
     * a row belongs to.
     */
    void onScriptRowStarted(DataScript dataScript, DataScriptRow dataScriptRow);

    void onScriptRowCompleted(DataScript dataScript, DataScriptRow dataScriptRow);

    void setDuration(long duration);

    void setComment(final String comment);

    void setServiceParameters(ServiceConfig serviceParameters);

    void setSuccess(boolean success);

    void setOperatorName(String operatorName);

    void setSimMccMnc(String simMccMnc);

    void setIccid(String iccidValue);

    void setDiagnosticTestCaseResults(List<DiagnosticTestCaseResult> diagnosticTestCaseResults);

    void setInputFilePath(String filePath);

    void setOutputFilePath(String filePath);

    String getSessionId();

    String getSessionKey();

    void setTrackingIdentifier(TrackingIdentifier trackingIdentifier);

    void setImei(String imei);

    void setMeid(String meid);

    void setModel(String model);

    void setRunnerName(String runnerName);

    DataStatisticExecution.DeviceSoftwareInfo getCxcSoftwareInfo(int index, DeviceUpdateContext updateContext);

    DataStatisticExecution.DeviceSoftwareInfo getCdaSoftwareInfo(int index, DeviceUpdateContext updateContext);
}
