package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

public class GetServerInfoResponse extends ServerResponse {
    private static final long serialVersionUID = 1L;

    private String aServerName;

    public GetServerInfoResponse(String aServerName) {
        this.aServerName = aServerName;
    }

    public String getServerName() {
        return aServerName;
    }
}
