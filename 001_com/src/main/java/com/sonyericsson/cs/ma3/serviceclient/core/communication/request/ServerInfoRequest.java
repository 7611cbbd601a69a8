package com.sonyericsson.cs.ma3.serviceclient.core.communication.request;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.userregistration.GetStaticDataRequest;
import com.sonyericsson.cs.ma3.common.communication.userregistration.GetStaticDataResponse;
import com.sonyericsson.cs.ma3.serviceclient.data.UserRegistrationInfo;

/**
 * Fetches the choices the server offers for the user registration form (countries and user types) for
 * the client's type.
 */
public class ServerInfoRequest extends PendingRequest {

    private final int clientType;

    private UserRegistrationInfo serverInfo;

    /**
     * @param clientType the client's type (1 to 4)
     */
    public ServerInfoRequest(int clientType) {
        this.clientType = clientType;
    }

    @Override
    public ClientRequest createRequest() {
        return new GetStaticDataRequest(clientType);
    }

    @Override
    public String handleResponse(ServerResponse response) {
        if (response instanceof GetStaticDataResponse) {
            GetStaticDataResponse staticData = (GetStaticDataResponse) response;
            serverInfo = new UserRegistrationInfo();
            serverInfo.countries = staticData.getCountries();
            serverInfo.userTypes = staticData.getUserTypes();
            return null;
        }
        return handleUnexpectedResponse(response);
    }

    /**
     * @return the choices read from the response, or null before one was read
     */
    public UserRegistrationInfo getServerInfo() {
        return serverInfo;
    }
}
