package com.sonyericsson.cs.ma.fc.core.registration;

/**
 * The outcome of a user registration.
 */
public enum RegistrationResult {

    OK,

    DENIED,

    NOT_UNIQUE,

    PWD_ALREADY_USED,

    RETRY,

    COMMUNICATION_ERROR,

    UNRECOGNIZED_ERROR;

}
