/*
 * Server reply to a registration, carrying the user id passed to its constructor and read back
 * through getUserId.
 */
package com.sonyericsson.cs.ma3.common.communication.userregistration;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

public class RegistrationResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;
    private long aUserId;

    public RegistrationResponse(long aUserId) {
        this.aUserId = aUserId;
    }

    public long getUserId() {
        return aUserId;
    }
}
