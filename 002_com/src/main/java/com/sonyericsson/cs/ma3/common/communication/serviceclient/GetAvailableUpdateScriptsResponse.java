/*
 * Returns the list of data update scripts for an available-update-scripts call. The list is kept
 * and returned as given, and may be null or empty.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataUpdateScript;

import java.util.List;

public class GetAvailableUpdateScriptsResponse extends ServerResponse {
    private static final long serialVersionUID = 1L;

    private final List<DataUpdateScript> aDataUpdateScript;

    public GetAvailableUpdateScriptsResponse(List<DataUpdateScript> aDataUpdateScript) {
        this.aDataUpdateScript = aDataUpdateScript;
    }
    
    public List<DataUpdateScript> getDataUpdateScript() {
        return this.aDataUpdateScript;
    }
}
