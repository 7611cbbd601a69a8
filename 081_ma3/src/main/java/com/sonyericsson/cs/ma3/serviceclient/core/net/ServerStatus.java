package com.sonyericsson.cs.ma3.serviceclient.core.net;

import com.sonyericsson.cs.ma3.backend.exception.BackendException;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.RequestDispatcher;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers.ServerInfoHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.exception.ServiceClientException;
import com.sonyericsson.cs.ma3.serviceclient.core.settings.ServerSettings;

/**
 * Whether the server answers: it is asked for its name, which is kept in the server settings.
 */
public final class ServerStatus {

    private ServerStatus() {
    }

    /**
     * @return whether the server answered with its name
     */
    public static boolean isServerAvailable() {
        final ServerInfoHandler handler = new ServerInfoHandler();
        try {
            if (handler.handleResponse(RequestDispatcher.send(handler.createRequest())) != null) {
                return false;
            }
            ServerSettings.getInstance().setServerName(handler.getServerName());
            return true;
        } catch (BackendException e) {
            return false;
        } catch (ServiceClientException e) {
            return false;
        }
    }
}
