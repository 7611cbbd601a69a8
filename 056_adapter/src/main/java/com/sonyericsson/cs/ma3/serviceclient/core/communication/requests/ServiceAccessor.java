package com.sonyericsson.cs.ma3.serviceclient.core.communication.requests;

import com.sonyericsson.cs.ma3.core.calls.CallHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.RequestDispatcher;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers.StaticDataHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers.UserRegistrationOptions;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.errors.AccessorException;

/**
 * Asks the server for what registering a user needs: first a handshake that shows the server answers, then the
 * server's lists of countries and user types.
 */
public class ServiceAccessor {

    /**
     * @param userId the user the registration is made for
     */
    public ServiceAccessor(final int userId) {
    }

    /**
     * @param handshake the call that opens the exchange with the server
     * @return the server's error, or null if the server answered the handshake
     * @throws AccessorException if the server can't be reached
     */
    public String performHandshake(final CallHandler handshake) throws AccessorException {
        try {
            return handshake.handleResponse(RequestDispatcher.sendRequest(handshake, null));
        } catch (Exception e) {
            throw new AccessorException(e.getMessage(), e);
        }
    }

    /**
     * @return the server's countries and user types
     * @throws AccessorException if the server can't be reached or answers with an error
     */
    public UserRegistrationOptions getAccessInformation() throws AccessorException {
        final StaticDataHandler handler = new StaticDataHandler(0);
        final String error;
        try {
            error = handler.handleResponse(RequestDispatcher.sendRequest(handler, null));
        } catch (Exception e) {
            throw new AccessorException(e.getMessage(), e);
        }
        if (error != null) {
            throw new AccessorException(error);
        }
        return handler.getStaticData();
    }
}
