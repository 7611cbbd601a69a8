/*
 * Response carrying the server's name, given at construction, and a map of string settings read
 * through getSettings.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

import java.util.Map;

public class GetServerInfoResponse extends ServerResponse {
    private static final long serialVersionUID = 1L;

    /**
     * Set once by the constructor and returned as is by getServerName.
     */
    private String aServerName;

    private Map<String, String> aSettings;

    public GetServerInfoResponse(String aServerName) {
        this.aServerName = aServerName;
    }

    public String getServerName() {
        return aServerName;
    }

    public Map<String, String> getSettings() {
        return aSettings;
    }
}
