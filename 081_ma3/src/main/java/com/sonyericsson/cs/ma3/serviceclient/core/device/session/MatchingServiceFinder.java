package com.sonyericsson.cs.ma3.serviceclient.core.device.session;

import com.sonyericsson.cs.generic.annotation.Keep;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.ma.domain.service.ServiceInfo;
import com.sonyericsson.cs.ma.domain.service.ServiceParameters;
import com.sonyericsson.cs.ma.fc.core.exception.ServiceLookupException;
import com.sonyericsson.cs.ma.fc.core.update.AvailableUpdates;
import com.sonyericsson.cs.ma.fc.domain.execution.ServiceExecution;
import com.sonyericsson.cs.ma.fc.domain.execution.ServiceExecutionException;

import java.util.List;

@Keep
public interface MatchingServiceFinder {
    AvailableUpdates getAvailableUpdates() throws ServiceLookupException;

    List<ServiceInfo> getAvailableLocalServices();

    boolean isGetAvailableRemoteServicesPossible();

    List<ServiceInfo> getAvailableRemoteServices() throws ServiceLookupException;

    ServiceExecution prepareServiceExecution(ServiceInfo serviceToExecute,
                                                    ServiceParameters params,
                                                    ProgressMonitor progress) throws ServiceExecutionException, UserCanceledException;

    void abortSynchDeviceDisconnected();

}
