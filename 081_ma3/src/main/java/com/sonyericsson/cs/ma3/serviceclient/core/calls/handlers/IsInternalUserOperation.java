/*
 * Asks the server whether the current user is internal and for the user's alias. createRequest
 * sends a request with no arguments, and handleResponse stores both values from a matching reply
 * for the two getters or returns the inherited error text for any other reply. Before a matching
 * reply the getters return false and null.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.IsSemcInternalUserRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.IsSemcInternalUserResponse;

public class IsInternalUserOperation extends AbstractServiceHandler {

    private boolean internalUser;
    private String userAlias;

    @Override
    public ClientRequest createRequest() {
        return new IsSemcInternalUserRequest();
    }

    @Override
    public String handleResponse(ServerResponse serverResponse) {
        String errorMessage = null;
        if (serverResponse instanceof IsSemcInternalUserResponse) {
            // Both values come from the same reply, so they always describe the same answer.
            this.internalUser = ((IsSemcInternalUserResponse) serverResponse).isSemcInternalUser();
            this.userAlias = ((IsSemcInternalUserResponse) serverResponse).getUserAlias();
        } else {
            errorMessage = handleErrorResponse(serverResponse);
        }

        return errorMessage;
    }

    public boolean isInternalUser() {
        return this.internalUser;
    }

    public String getUserAlias() {
        return this.userAlias;
    }

}
