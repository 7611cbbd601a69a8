package com.sonyericsson.cs.ma.fc.core.equipment.session;

import com.sonyericsson.cs.generic.annotation.PublicApi;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.ma.domain.service.ServiceConfig;
import com.sonyericsson.cs.ma.domain.service.ServiceRecord;
import com.sonyericsson.cs.ma.fc.core.equipment.unit.DeviceUnit;
import com.sonyericsson.cs.ma.fc.core.exception.EquipmentException;
import com.sonyericsson.cs.ma.fc.core.services.SearchResult;
import com.sonyericsson.cs.ma.fc.domain.execution.Job;
import com.sonyericsson.cs.ma.fc.domain.execution.ServiceExecutionException;
import com.sonyericsson.cs.ma.fc.domain.state.DeviceState;
import com.sonyericsson.cs.ma.profile.error.ProfileException;

import java.util.List;

/**
 * A customer business logic view of a connected device.
 */
@PublicApi
public interface DeviceUnitSession {

    /**
     * Get the Device Unit view of the connected device.
     * @return the device unit this Session represents
     */
    public DeviceUnit getDeviceUnit();

    /**
     * Get the current state of this session.
     * @return the state
     */
    public SessionState getState();

    /**
     * Identify the device. Return identity
     * 
     * @param mon the progress monitor to report progress
     * @return the info
     * @throws ProfileException if a profile error occurs
     */
    public DeviceState identify(final ProgressMonitor mon)
            throws ProfileException;


    /**
     * Get matching update services for connected unit.
     * @return the search result
     * @throws EquipmentException if something goes wrong
     */
    public SearchResult getMatchingUpdateServices()
            throws EquipmentException;

    /**
     * Get all local available services for this connected unit.
     * @return list of local available services that support connected unit
     */
    public List<ServiceRecord> getAvailableLocalServices();

    /**
     * Check if it's possible to get available remote services for this unit.
     * 
     * @return if it's possible to get available remote services for this unit
     */
    public boolean isGetAvailableRemoteServicesPossible();

    /**
     * Get all remote available services for this connected unit.
     * @return list of remote available services that support connected unit
     * @throws EquipmentException if something goes wrong
     */
    public List<ServiceRecord> getAvailableRemoteServices()
            throws EquipmentException;

    /**
     * Prepare an service execution job.
     *
     * @param service the service to prepare
     * @param config the user options
     * @param mon the progress monitor
     * @return a prepared Job, ready to be executed
     * @throws ServiceExecutionException if something goes wrong
     * @throws UserCanceledException if the user cancels
     */
    public Job prepareServiceExecution(
            final ServiceRecord service,
            final ServiceConfig config,
            final ProgressMonitor mon)
            throws UserCanceledException, ServiceExecutionException;

    /**
     * Terminate session.
     */
    public void terminate();

    /**
     * Get the service that is related to this session.
     * @return the service
     */
    public ServiceRecord getService();
}
