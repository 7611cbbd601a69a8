package com.sonyericsson.cs.ma3.serviceclient.core.communication.request;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SelectedScriptSynchRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SelectedScriptSynchResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainId;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;

/**
 * Asks the server for the synch state (versions, files, icons, sub-scripts) of the given scripts, for the
 * given product identifiers when there are some.
 */
public class ScriptSynchRequest extends PendingRequest {

    private final DataScriptDomainId[] scripts;

    private final DataIdentifier[] identifiers;

    private DataScriptSynchResult[] results = new DataScriptSynchResult[0];

    public ScriptSynchRequest(DataScriptDomainId[] scripts) {
        this(scripts, null);
    }

    public ScriptSynchRequest(DataScriptDomainId[] scripts, DataIdentifier[] identifiers) {
        this.scripts = scripts;
        this.identifiers = identifiers;
    }

    @Override
    public ClientRequest createRequest() {
        return identifiers == null ? new SelectedScriptSynchRequest(scripts)
            : new SelectedScriptSynchRequest(scripts, identifiers);
    }

    @Override
    public String handleResponse(ServerResponse response) {
        if (response instanceof SelectedScriptSynchResponse) {
            results = ((SelectedScriptSynchResponse) response).getSynchScripts();
            return null;
        }
        return handleUnexpectedResponse(response);
    }

    /**
     * @return the synch results read (none before a response was read)
     */
    public DataScriptSynchResult[] getResults() {
        return results;
    }
}
