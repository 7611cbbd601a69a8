package com.sonyericsson.cs.ma3.serviceclient.core.sync;

import com.sonyericsson.cs.ma3.serviceclient.core.state.ClientState;

/**
 * What a sync with the server works on: the state of the running client.
 */
public class SyncContext {

    private final ClientState state;

    /**
     * @param state the state of the running client
     */
    public SyncContext(final ClientState state) {
        this.state = state;
    }

    /**
     * @return the state of the running client
     */
    public ClientState getState() {
        return state;
    }
}
