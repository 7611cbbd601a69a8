package com.sonyericsson.cs.device.servicelogic.a;

import com.sonyericsson.cs.ma.tess.api.ServiceRuntimeException;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;

/**
 * Container class for results for a running service.
 *
 */
public interface ResultProvider {

    /**
     * Gets a result from a result struct.
     *
     * @param structID The ID of the result struct.
     * @return The result from the struct.
     * @throws ServiceRuntimeException in case of any errors
     */
    public ServiceResult getResult(final int structID) throws ServiceRuntimeException;
}
