package com.sonyericsson.cs.ma3.serviceclient.core.calls;

import com.sonyericsson.cs.ma3.backend.exception.BackendException;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.serviceclient.core.exception.ServiceClientException;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers.GetRuntimeConfigFileOperation;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers.ServerInfoHandler;

/**
 * Call handlers.
 */
/* package */class RequestHandler implements DataService {

    /**
     * Sends a request to the back-end.
     * 
     * @param request
     *        request to be sent
     * @return response to the request
     * @throws BackendException
     *         if the back-end reports an error
     */
    @Override
    public ServerResponse handleSimple(final ServerInfoHandler request) throws BackendException {
        return RequestDispatcher.sendRequest(request, null);
    }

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
    public ServerResponse handleFormatted(final GetRuntimeConfigFileOperation request) throws ServiceClientException, BackendException {
        return RequestDispatcher.sendRequest(request, null);
    }

}
