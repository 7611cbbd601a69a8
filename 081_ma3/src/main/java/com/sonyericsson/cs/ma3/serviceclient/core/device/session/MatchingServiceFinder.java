/*
 * Finds services for a device: available updates as a search result, local services, and remote
 * services. getAvailableUpdates and getAvailableRemoteServices can fail with EquipmentException.
 * prepareServiceExecution turns a chosen service record and config into a Job under a progress
 * monitor. abortSynchDeviceDisconnected is the hook for a device disconnect.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.session;

import com.sonyericsson.cs.generic.annotation.Keep;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.ma.domain.service.ServiceConfig;
import com.sonyericsson.cs.ma.domain.service.ServiceRecord;
import com.sonyericsson.cs.ma.fc.core.exception.EquipmentException;
import com.sonyericsson.cs.ma.fc.core.services.SearchResult;
import com.sonyericsson.cs.ma.fc.domain.execution.Job;
import com.sonyericsson.cs.ma.fc.domain.execution.ServiceExecutionException;

import java.util.List;

@Keep
public interface MatchingServiceFinder {
    SearchResult getAvailableUpdates() throws EquipmentException;

    List<ServiceRecord> getAvailableLocalServices();

    /**
     * Lets a caller check whether remote services can be fetched before calling
     * getAvailableRemoteServices.
     */
    boolean isGetAvailableRemoteServicesPossible();

    List<ServiceRecord> getAvailableRemoteServices() throws EquipmentException;

    /**
     * Can fail with ServiceExecutionException, or with UserCanceledException if the user cancels
     * through the progress monitor.
     */
    Job prepareServiceExecution(ServiceRecord serviceToExecute,
                                                    ServiceConfig params,
                                                    ProgressMonitor progress) throws ServiceExecutionException, UserCanceledException;

    void abortSynchDeviceDisconnected();

}
