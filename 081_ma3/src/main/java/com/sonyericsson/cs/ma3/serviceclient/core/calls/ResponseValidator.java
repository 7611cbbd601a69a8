/*
 * Sends the handlers as one authenticated batch through RequestDispatcher and lets each handler
 * check its own response. The first error message becomes a BackendException with code 1. format
 * wraps a single handler. No formatted text is produced: format returns null and formatAll returns
 * an empty array.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.calls;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers.AbstractServiceHandler;
import com.sonyericsson.cs.ma3.backend.exception.BackendException;

public class ResponseValidator implements RequestFormatter {

    @Override
    public String format(AbstractServiceHandler request) throws BackendException {
        formatAll(new AbstractServiceHandler[] { request });
        return null;
    }

    @Override
    public String[] formatAll(AbstractServiceHandler[] request) throws BackendException {
        ServerResponse[] responses = RequestDispatcher
                        .sendAllAuthenticated(request);
        // Responses are matched to handlers by index; after the first failure, later responses are
        // left unchecked.
        for (int i = 0; i < request.length; i++) {
            String errorMsg = request[i].handleResponse(responses[i]);
            if (errorMsg != null) {
                throw new BackendException(errorMsg, 1);
            }
        }
        return new String[0];
    }

}
