package com.sonyericsson.cs.ma3.serviceclient.core.sync.auth;

import com.sonyericsson.cs.ma3.serviceclient.core.communication.ClientAuthManager;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.exception.CommunicationException;
import com.sonyericsson.cs.ma3.serviceclient.core.errors.ServerRequestException;

/**
 * The session's login step: logs in with the stored user name and password.
 */
public class PinLoginTask {

    /**
     * @throws ServerRequestException when the server rejects the login
     */
    public void execute() throws ServerRequestException {
        try {
            ClientAuthManager.authenticate();
        } catch (CommunicationException e) {
            throw new ServerRequestException(e.getMessage(), e);
        }
    }
}
