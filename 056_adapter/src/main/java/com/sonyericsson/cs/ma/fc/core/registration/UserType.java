/*
 * Pairs a user type's id with its name; RegistrationService lists these as registration options
 * and looks one up by name.
 */
package com.sonyericsson.cs.ma.fc.core.registration;

/**
 * A kind of user that can register.
 */
public class UserType {

    private final long id;

    private final String name;

    public UserType(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
