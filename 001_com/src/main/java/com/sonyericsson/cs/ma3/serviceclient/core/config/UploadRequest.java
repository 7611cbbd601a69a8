package com.sonyericsson.cs.ma3.serviceclient.core.config;

import com.sonyericsson.cs.ma3.common.communication.constants.ClientServerConstants;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticExecution;

import java.util.TimeZone;

/**
 * The statistics record of one run of a device's request: its result, the state the request reached, what the
 * script told of the device (identity, model, software) and the script row it failed on. The
 * {@link StatisticsUploader} queues it while the run lasts; when the run ends it is stored for the upload
 * ({@link com.sonyericsson.cs.ma3.serviceclient.core.cache.SessionStore}) and leaves the queue.
 */
public class UploadRequest {

    /** Software type of the device's own software entries. */
    private static final String SOFTWARE = ClientServerConstants.DB_TAG_FILE_TYPE_SOFTWARE;

    /**
     * Software type of the secondary software entries: the first commit's twin (056 IdentificationContext) passes a hidden text,
     * named nowhere in plain; left a named gap (no type).
     */
    private static final String SECONDARY_SOFTWARE = null;

    private final DataStatisticExecution execution = new DataStatisticExecution();

    /**
     * Creates the record of a run that starts now.
     */
    public UploadRequest() {
        long now = System.currentTimeMillis();
        execution.setCreatedOnClientDate(now, TimeZone.getDefault().getOffset(now));
    }

    /**
     * @return the record as it is sent to the server
     */
    public DataStatisticExecution getExecution() {
        return execution;
    }

    public void setResult(int result) {
        execution.setResult(result);
    }

    /**
     * @param state the state of the request processing the run reached
     */
    public void setState(int state) {
        execution.setStatemachineState(state);
    }

    public void setIMEI(String imei) {
        execution.setIMEI(imei);
    }

    public void setModel(String model) {
        execution.setModel(model);
    }

    public void setErrorOnRow(long rowNumber) {
        execution.setErrorOnRow(rowNumber);
    }

    public void addOtherInformation(String information) {
        execution.addOtherInformation(information);
    }

    /**
     * @param index the position of the software in the device
     * @param beforeUpdate whether the value was read before the device was updated
     * @return the entry of that software, made when it is the first value for it
     */
    public DataStatisticExecution.DeviceSoftwareInfo getSoftwareEntry(int index, boolean beforeUpdate) {
        return execution.getDeviceSoftwareInfo(index, SOFTWARE, beforeUpdate, true);
    }

    /**
     * @param index the position of the secondary software
     * @param beforeUpdate whether the value was read before the device was updated
     * @return the entry of that software, made when it is the first value for it
     */
    public DataStatisticExecution.DeviceSoftwareInfo getSecondarySoftwareEntry(int index, boolean beforeUpdate) {
        return execution.getDeviceSoftwareInfo(index, SECONDARY_SOFTWARE, beforeUpdate, true);
    }

    /**
     * Records the row of the run's script that failed.
     */
    public void recordFailedRow(DataScript script, DataScriptRow row) {
        execution.setScriptId(script.aScriptId);
        execution.setDomainId(script.aDomainId);
        execution.setScriptVersion(script.aVersionNumber);
        recordFailedSubRow(script, row);
    }

    /**
     * Records a failed row of a script the run's script called: its script's name and row number (the twin's separator texts
     * are hidden, so none is written between them).
     */
    public void recordFailedSubRow(DataScript script, DataScriptRow row) {
        execution.addOtherInformation(script.aScriptName + row.aRowNumber);
    }

    /**
     * Ends the run: the record leaves the upload queue.
     */
    public void finish() {
        StatisticsUploader.getInstance().dequeue(this);
    }
}
