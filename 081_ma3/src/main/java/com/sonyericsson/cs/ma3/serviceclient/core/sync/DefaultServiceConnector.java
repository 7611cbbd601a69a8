package com.sonyericsson.cs.ma3.serviceclient.core.sync;

import com.sonyericsson.cs.ma3.serviceclient.core.api.ActivationStatusListener;
import com.sonyericsson.cs.ma3.serviceclient.core.api.ServiceConnector;
import com.sonyericsson.cs.ma3.serviceclient.core.state.ClientState;

/**
 * The connector of a core session to the service server: it works on the state of the running
 * client and tells the activation listener the server's decision on the client's activation.
 */
public class DefaultServiceConnector implements ServiceConnector {

    private ClientState state;
    private ActivationStatusListener listener;

    /**
     * @param state the state of the running client
     * @param listener told the server's decision on the client's activation
     */
    public DefaultServiceConnector(final ClientState state, final ActivationStatusListener listener) {
        this.state = state;
        this.listener = listener;
    }

    @Override
    public synchronized void release() {
        state = null;
        listener = null;
    }
}
