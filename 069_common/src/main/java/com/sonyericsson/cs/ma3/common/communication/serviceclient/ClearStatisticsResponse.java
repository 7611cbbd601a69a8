/*
 * Empty reply type that adds no data beyond its serialization version.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

public class ClearStatisticsResponse extends ServerResponse_ServiceClient {

    private static final long serialVersionUID = 1L;

}
