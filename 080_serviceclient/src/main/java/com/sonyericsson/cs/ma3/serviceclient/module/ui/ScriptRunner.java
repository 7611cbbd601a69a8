package com.sonyericsson.cs.ma3.serviceclient.module.ui;

import com.sonyericsson.cs.generic.connection.ConnectionException;
import com.sonyericsson.cs.generic.connection.DeviceConnection;
import com.sonyericsson.cs.ma.fc.domain.exception.ServiceInitException;
import com.sonyericsson.cs.ma.fc.domain.exception.ServiceRunException;
import com.sonyericsson.cs.ma3.serviceclient.script.ServiceScript;

/**
 * ScriptRunner interface allows to run services.
 */
public interface ScriptRunner {
    /**
     * Runs the given service script.
     *
     * @param serviceScript Script of the service.
     * @param serviceName Name of related service.
     * @param serverSettings Connection to use.
     *
     * @throws ServiceRunException If service run generates error.
     * @throws ConnectionException If there is a connection problem.
     */
    void runScript(ServiceScript serviceScript, String serviceName ,
            DeviceConnection serverSettings)
                throws ServiceRunException, ConnectionException;

    /**
     * Runs a service.
     *
     * @param serverSettings Connection to use.
     *
     * @throws ServiceInitException If service initialization fails.
     * @throws ConnectionException If there is a connection problem.
     */
    void runService(DeviceConnection serverSettings)
            throws ServiceInitException, ConnectionException;

    /**
     * Cancels this runner.
     */
    void cancel();
}
