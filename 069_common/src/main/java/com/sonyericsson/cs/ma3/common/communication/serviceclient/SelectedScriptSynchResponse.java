/*
 * Server answer carrying an array of DataScriptSynchResult values, stored and returned as the same
 * reference without copying or null checks.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;

public class SelectedScriptSynchResponse extends ServerResponse_ServiceClient {

    private DataScriptSynchResult[] aSynchScripts;

    private static final long serialVersionUID = 1L;

    public SelectedScriptSynchResponse(DataScriptSynchResult[] scripts) {
        aSynchScripts = scripts;
    }

    public DataScriptSynchResult[] getSynchScripts() {
        return aSynchScripts;
    }

}
