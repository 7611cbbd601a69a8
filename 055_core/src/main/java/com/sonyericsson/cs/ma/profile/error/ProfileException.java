package com.sonyericsson.cs.ma.profile.error;

/**
 * Thrown when a device's profile can not be read.
 */
public class ProfileException extends Exception {

    private static final long serialVersionUID = 1L;

}
