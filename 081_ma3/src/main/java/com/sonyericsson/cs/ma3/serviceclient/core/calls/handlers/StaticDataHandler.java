/*
 * Requests static registration data for a fixed data version. A successful GetStaticDataResponse
 * has its user types and countries wrapped into one UserRegistrationOptions. Any other reply goes
 * to the inherited error handling.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.userregistration.GetStaticDataRequest;
import com.sonyericsson.cs.ma3.common.communication.userregistration.GetStaticDataResponse;
import com.sonyericsson.cs.ma3.core.calls.CallHandler;

/**
 * Handles a {@link GetStaticDataRequest} call.
 * 
 */
public class StaticDataHandler extends CallHandler {

    /**
     * Null until a successful response arrives, so getStaticData returns null before then.
     */
    private UserRegistrationOptions staticData;

    /**
     * The version of the statica data is needed when doing this request.
     */
    private final int dataVersion;
    
    /**
     * The version is fixed at construction and sent with every request this handler creates.
     */
    public StaticDataHandler(final int dataVersion) {
    	this.dataVersion = dataVersion;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ClientRequest createRequest() {
        return new GetStaticDataRequest(dataVersion);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String handleResponse(ServerResponse response) {
        if (response instanceof GetStaticDataResponse) {
            GetStaticDataResponse staticDataResponse = (GetStaticDataResponse)response;
            // Built from the two response lists in this order: user types first, then countries.
            staticData = new UserRegistrationOptions(staticDataResponse.getUserTypes(), staticDataResponse.getCountries());
        } else {
            return handleErrorResponse(response);
        }
        return null;
    }

    /**
     * Returns the received static data.
     * 
     * @return the received static data
     */
    public UserRegistrationOptions getStaticData() {
        return staticData;
    }

}
