package com.sonyericsson.cs.ma.fc.core.adapter.equipment.session;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.ma.profile.error.ProfileException;
import com.sonyericsson.cs.ma.domain.service.ServiceRecord;
import com.sonyericsson.cs.ma.domain.service.ServiceConfig;
import com.sonyericsson.cs.ma.fc.domain.execution.Job;
import com.sonyericsson.cs.ma.fc.domain.execution.ServiceExecutionException;

/**
 * Runs identification and service preparation for an {@link EquipmentSession}.
 */
interface SessionRunner {

    /**
     * Run identification.
     * @param monitor for progress and cancelling
     *
     * @throws ProfileException on errors
     */
    void runIdentification(ProgressMonitor monitor) throws ProfileException;

    /**
     * Prepare service execution.
     * @param aService the a service
     * @param settings the settings
     * @param monitor for progress and cancelling
     * @return the product registry
     * @throws ServiceExecutionException on failed service execution
     * @throws UserCanceledException on cancelled execution
     */
    Job prepareServiceExecution(ServiceRecord aService, ServiceConfig settings,
            ProgressMonitor monitor) throws ServiceExecutionException, UserCanceledException;

    /**
     * Terminates the session handled by the session runner.
     */
    void terminate();
}
