package com.sonyericsson.cs.ma3.serviceclient.core.calls;

import com.sonyericsson.cs.ma3.backend.exception.BackendException;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers.AbstractServiceHandler;

/**
 * Formatter for requests.
 */
public interface RequestFormatter {

    /**
     * Formats all requests.
     * 
     * @param requests
     *        requests to send
     * @return formatted requests
     * @throws BackendException
     *         something went wrong
     */
    String[] formatAll(AbstractServiceHandler[] requests) throws BackendException;

    /**
     * Formats a request.
     * 
     * @param request
     *        request to send
     * @return formatted request
     * @throws BackendException
     *         something went wrong
     */
    String format(AbstractServiceHandler request) throws BackendException;

}
