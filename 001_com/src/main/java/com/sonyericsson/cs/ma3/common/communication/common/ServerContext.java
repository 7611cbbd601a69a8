package com.sonyericsson.cs.ma3.common.communication.common;

import java.net.URI;

/**
 * Where on the server a request is handled: a path relative to the server URL.
 */
public interface ServerContext {

    /**
     * @return the path of the server resource, relative to the server URL
     */
    URI getResourcePath();
}
