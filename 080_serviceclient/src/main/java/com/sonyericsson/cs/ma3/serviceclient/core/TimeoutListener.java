package com.sonyericsson.cs.ma3.serviceclient.core;

/**
 * Timeout interface allows to listen for timeout cases where
 * needed and take action.
 */
public interface TimeoutListener {
    /**
     * Notifies about a timeout.
     * @param timeLeft Time value passed with the notification.
     */
    void onTimeout(final long timeLeft);
}
