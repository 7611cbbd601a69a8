/*
 * Carries the registration data the server stored for a user back to the client, in one final
 * field that the constructor sets once and the getter returns as is.
 */
package com.sonyericsson.cs.ma3.common.communication.common;

import com.sonyericsson.cs.ma3.common.data.client.DataUserRegistrationInfo;

/**
 * Answer to {@link GetUserRegistrationInfoRequest}: the registration data stored for the user.
 */
public class GetUserRegistrationInfoResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    private final DataUserRegistrationInfo aUserRegistrationInfo;

    public GetUserRegistrationInfoResponse(DataUserRegistrationInfo userRegistrationInfo) {
        // The reference is kept exactly as passed, and the constructor does not check it for null.
        aUserRegistrationInfo = userRegistrationInfo;
    }

    public DataUserRegistrationInfo getUserRegistrationInfo() {
        return aUserRegistrationInfo;
    }
}
