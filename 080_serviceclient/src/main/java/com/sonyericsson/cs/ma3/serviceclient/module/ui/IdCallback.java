package com.sonyericsson.cs.ma3.serviceclient.module.ui;

/**
 * Callback receiving an identification ID.
 */
public interface IdCallback {

    /**
     * Receives the identification ID.
     *
     * @param identificationId
     *            The identification ID, possibly null.
     */
    void onId(final Long identificationId);
}
