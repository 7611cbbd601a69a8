package com.sonyericsson.cs.ma.fc.core.api;

/**
 * Told when the server's activation callback has been handled.
 */
public interface ActivationListener {

    /**
     * @param errorCode the error code the server gave
     */
    void onActivationFinished(String errorCode);

}
