package com.sonyericsson.cs.ma.fc.core.registration;

/**
 * The user a registration is for.
 */
public class RegistrationContext {

    private final String userName;

    public RegistrationContext(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

}
