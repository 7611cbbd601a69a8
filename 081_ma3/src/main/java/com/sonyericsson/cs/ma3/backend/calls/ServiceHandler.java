package com.sonyericsson.cs.ma3.backend.calls;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

/**
 * A call to the backend server: creates the request that the dispatcher sends.
 */
public interface ServiceHandler {

    /**
     * @return the request to send to the server
     */
    ClientRequest createRequest();
}
