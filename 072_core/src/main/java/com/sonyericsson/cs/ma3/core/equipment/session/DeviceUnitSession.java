/*
 * Declares an open session with one device unit. identify returns a UnitDescriptor, and the
 * service methods list, synchronize and execute services; terminate ends the session. Both
 * identify and executeService take a SessionCallback together with a ProgressMonitor. Failures are
 * declared as checked exceptions, such as MaException, EclipseStatusException, ProgressException
 * and the service synchronization and execution exceptions.
 */
package com.sonyericsson.cs.ma3.core.equipment.session;

import com.sonyericsson.cs.generic.annotation.PublicApi;
import com.sonyericsson.cs.generic.progress.ProgressException;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma.common.exception.MaException;
import com.sonyericsson.cs.ma.fc.domain.exception.ServiceExecutionException;
import com.sonyericsson.cs.ma.fc.domain.exception.ServiceSynchronizationException;
import com.sonyericsson.cs.ma3.core.equipment.unit.DeviceUnit;
import com.sonyericsson.cs.ma3.core.equipment.unit.UnitDescriptor;
import com.sonyericsson.cs.ma3.core.service.ServiceGroup;
import com.sonyericsson.cs.ma3.core.service.Service;
import com.sonyericsson.cs.ma3.core.service.ServiceId;
import com.sonyericsson.cs.ma3.core.status.EclipseStatusException;

import java.util.List;

/**
 * Represent an open communication channel to the unit. This interface represent the current state of
 * the communication
 */
@PublicApi
public interface DeviceUnitSession {
    DeviceUnit getDeviceUnit();

    SessionState getState();

    UnitDescriptor identify(SessionCallback callback, ProgressMonitor progress) throws MaException;

    /**
     * Returns matching services as one ServiceGroup, which carries a name and a type alongside the
     * list. The two available-services methods, by contrast, return plain lists.
     */
    ServiceGroup getMatchingUpdateServices() throws EclipseStatusException;

    List<Service> getAvailableLocalServices();

    boolean isGetAvailableRemoteServicesPossible();

    List<Service> getAvailableRemoteServices() throws EclipseStatusException;

    /**
     * The ServiceId argument compares by its combined name and version text, so two ids with the
     * same name but different versions are different keys.
     */
    void synchronizeService(Service service, ServiceId translation, ProgressMonitor progress)
            throws ProgressException, ServiceSynchronizationException;

    void executeService(SessionCallback callback, ProgressMonitor progress) throws ServiceExecutionException;

    void terminate();

    Service getService();
}
