/*
 * Carries the scripts of a server reply for the service client; the array given to the constructor
 * is stored and handed back by getServiceClientScripts without copying.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;

public class GetScriptResponse extends ServerResponse_ServiceClient {

    private static final long serialVersionUID = 1L;
    private DataScript[] aServiceClientScripts;

    public GetScriptResponse(DataScript[] serviceClientScripts) {
        aServiceClientScripts = serviceClientScripts;
    }

    public DataScript[] getServiceClientScripts() {
        return aServiceClientScripts;
    }
}
