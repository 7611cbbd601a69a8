/*
 * Declares how the service client obtains a runnable Job for a requested service, bound to a
 * service config and device session.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.diagnostics;

import com.sonyericsson.cs.ma.domain.service.ServiceDefinition;
import com.sonyericsson.cs.ma.fc.domain.execution.Job;
import com.sonyericsson.cs.ma.fc.domain.task.ServiceTaskCreationException;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceSession;
import com.sonyericsson.cs.ma3.serviceclient.core.exception.ServiceClientException;
import com.sonyericsson.cs.ma3.serviceclient.core.service.config.ServiceConfig;

public interface ScriptTaskFactory {
    /**
     * Returns the Job for the given service; ServiceTaskCreationException means the task could not
     * be built, such as a failed compile in DefaultScriptTaskFactory.
     */
    Job createTask(ServiceDefinition service, ServiceConfig serviceContext,
            DeviceSession session) throws ServiceClientException, ServiceTaskCreationException;
}
