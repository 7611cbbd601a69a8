package com.sonyericsson.cs.ma3.serviceclient.core.calls;

/**
 * Asked to authenticate the client again when a server call has no valid authentication.
 */
public interface AuthListener {

    /**
     * Authenticates the client with the server.
     * 
     * @return true if the client is authenticated now
     */
    boolean authenticate();
}
