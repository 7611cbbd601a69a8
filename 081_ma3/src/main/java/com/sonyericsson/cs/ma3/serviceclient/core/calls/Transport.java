/*
 * Sends one handler's request and returns the server response, reporting failures as
 * ServiceClientException or BackendException.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.calls;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.serviceclient.core.exception.ServiceClientException;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers.AbstractServiceHandler;
import com.sonyericsson.cs.ma3.backend.exception.BackendException;

public interface Transport {
    ServerResponse send(AbstractServiceHandler request)
                    throws ServiceClientException, BackendException;
}
