/*
 * Response adding no fields to ServerResponse_ServiceClient; only its type sets it apart.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

/**
 * <b>Purpose:</b> Response for <code>SendClientEventsRequest</code>.
 */
public class SendClientEventsResponse extends ServerResponse_ServiceClient {

    private static final long serialVersionUID = 1L;

}
