/*
 * Server answer saying whether the user is internal and with which alias; both values are final
 * and set once in the constructor.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

public class IsSemcInternalUserResponse extends ServerResponse_ServiceClient {

    private final boolean aIsSemcInternalUser;
    private final String aUserAlias;

    private static final long serialVersionUID = 1L;

    public IsSemcInternalUserResponse(boolean isSemcInternal, String userAlias) {
        aIsSemcInternalUser = isSemcInternal;
        aUserAlias = userAlias;
    }

    public boolean isSemcInternalUser() {
        return aIsSemcInternalUser;
    }

    /**
     * Returns null whenever the flag is false, even if a non-null alias was passed in.
     */
    public String getUserAlias() {
        return aIsSemcInternalUser ? aUserAlias : null;
    }
}
