package com.sonyericsson.cs.ma3.serviceclient.core.calls;

import com.sonyericsson.cs.ma3.backend.exception.BackendException;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.serviceclient.core.exception.ServiceClientException;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers.AbstractServiceHandler;

/**
 * A handler for requests without monitor.
 */
/* package */class SimpleRequestHandler implements Transport {

    /**
     * Sends a request to the back-end.
     * 
     * @param request
     *        request to be sent
     * @return response to the request
     * @throws ServiceClientException
     *         if sending the request fails
     * @throws BackendException
     *         if the back-end reports an error
     */
    @Override
    public ServerResponse send(final AbstractServiceHandler request) throws ServiceClientException, BackendException {
        return RequestDispatcher.sendRequestNoMonitor(request);
    }

}
