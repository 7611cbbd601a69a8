package com.sonyericsson.cs.ma3.serviceclient.core.api;

/**
 * Told when the server has decided on the client's activation: the core then shuts down, and when
 * asked unregisters the client.
 */
public interface ActivationStatusListener {

    /**
     * @param unregister true if the client is to be unregistered
     * @param errorCode the error the activation ended with, null if none
     */
    void notifyStatus(boolean unregister, String errorCode);
}
