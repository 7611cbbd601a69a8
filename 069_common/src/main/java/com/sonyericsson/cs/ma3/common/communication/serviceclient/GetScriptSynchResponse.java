package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;

/**
 * The server's answer to a script synchronisation: the result for each script (as {@link SelectedScriptSynchResponse}
 * for the selected scripts).
 */
public class GetScriptSynchResponse extends ServerResponse_ServiceClient {

    private static final long serialVersionUID = 1L;

    private final DataScriptSynchResult[] aSynchScripts;

    public GetScriptSynchResponse(final DataScriptSynchResult[] scripts) {
        aSynchScripts = scripts;
    }

    public DataScriptSynchResult[] getSynchScripts() {
        return aSynchScripts;
    }
}
