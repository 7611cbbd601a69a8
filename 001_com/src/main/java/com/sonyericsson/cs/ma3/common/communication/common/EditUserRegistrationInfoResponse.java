package com.sonyericsson.cs.ma3.common.communication.common;

/**
 * Answer to {@link EditUserRegistrationInfoRequest}: the user's registration information is stored.
 */
public class EditUserRegistrationInfoResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;
}
