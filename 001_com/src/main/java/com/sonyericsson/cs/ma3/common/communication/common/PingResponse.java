package com.sonyericsson.cs.ma3.common.communication.common;

/**
 * Answer to {@link PingRequest}: the server is there.
 */
public class PingResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;
}
