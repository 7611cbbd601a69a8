package com.sonyericsson.cs.ma3.serviceclient.core.calls;

/**
 * An action that takes the client online.
 */
public interface Action {

    /**
     * @return whether the client is online afterwards
     */
    boolean goOnline();
}
