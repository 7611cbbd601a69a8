package com.sonyericsson.cs.ma3.serviceclient.core.service.execution;

import com.sonyericsson.cs.ma.domain.service.ServiceRecord;
import com.sonyericsson.cs.ma.fc.domain.execution.Job;
import com.sonyericsson.cs.ma.fc.domain.execution.ServiceExecutionException;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceInfoRecorder;
import com.sonyericsson.cs.ma3.serviceclient.core.identity.store.IdentifierRepository;

/**
 * Makes the job that runs a service found for an identified device.
 * <p>
 * The service runs of the client (diagnostics' task factory: a service composition or a data script run over
 * a device session, its settings and the local service data) take a device session, a service definition and
 * the local database's extension and blobs, none of which the identification session has or can make from a
 * service record in this build: no job is made and the service's preparation fails with result 9 — a named gap.
 * </p>
 */
public final class ServiceExecutionFactory {

    private ServiceExecutionFactory() {
    }

    /**
     * @param service the service to run
     * @param identifiers the identifiers of the device
     * @param recorder the statistics of the device session
     * @return the job that runs the service
     * @throws ServiceExecutionException always (see the class comment)
     */
    public static Job create(final ServiceRecord service, final IdentifierRepository identifiers,
            final DeviceInfoRecorder recorder) throws ServiceExecutionException {
        throw new ServiceExecutionException(String.valueOf(service), Integer.valueOf(9));
    }
}
