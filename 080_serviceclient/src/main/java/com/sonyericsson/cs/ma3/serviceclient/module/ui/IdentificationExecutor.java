package com.sonyericsson.cs.ma3.serviceclient.module.ui;

import com.sonyericsson.cs.generic.annotation.PublicApi;
import com.sonyericsson.cs.generic.connection.DeviceConnection;
import com.sonyericsson.cs.ma.core.exception.IdentificationException;
import com.sonyericsson.cs.ma3.serviceclient.script.ScriptDetails;

/**
 * Act on behalf of one service.
 */
@PublicApi
public interface IdentificationExecutor {

    /**
     * Asks for the identification of the device this service is running against.
     *
     * @param acc
     *       The connection to the device to identify.
     *
     * @return
     *       Device related information expected by the service.
     *
     * @throws IdentificationException
     *       If the identification fails.
     */
    ScriptDetails execute( DeviceConnection acc ) throws IdentificationException;

}
