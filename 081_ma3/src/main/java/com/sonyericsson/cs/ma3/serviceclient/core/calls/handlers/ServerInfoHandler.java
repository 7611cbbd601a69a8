package com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetServerInfoRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetServerInfoResponse;
import com.sonyericsson.cs.ma3.core.calls.CallHandler;

import java.util.Map;

/**
 * Handles calls to {@link GetServerInfoRequest}.
 * 
 */
public class ServerInfoHandler extends CallHandler {

    private String serverName = null;
    private Map<String, String> settings;

    /**
     * {@inheritDoc}
     */
    @Override
    public ClientRequest createRequest() {
        return new GetServerInfoRequest();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String handleResponse(ServerResponse response) {
      if (response instanceof GetServerInfoResponse) {
        GetServerInfoResponse serverInfoResponse = (GetServerInfoResponse) response;
        serverName = serverInfoResponse.getServerName();
        if (serverName == null) {
          serverName = "";
        }
        settings = serverInfoResponse.getSettings();
      } else {
        return handleErrorResponse(response);
      }
      return null;
    }

    /**
     * Get the servername
     * 
     * @return the servername
     */
    public String getServerName() {
        return serverName;
    }

    /**
     * Gets the server setting registered for the specified key.
     * 
     * @param error
     *            the setting key
     * @return the setting value, or null if no settings were received
     */
    public String buildErrorMessage(String error) {
        if (settings != null) {
            return settings.get(error);
        }
        return null;
    }
}
