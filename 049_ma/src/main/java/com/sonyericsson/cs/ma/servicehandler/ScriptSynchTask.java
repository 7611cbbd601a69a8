/*
 * Wraps a script synch for a set of script domains as a pending request. createRequest picks
 * GetScriptSynchRequest or SelectedScriptSynchRequest from the runtime type of the first domain
 * id, and handleResponse stores the synch results from either response type. getResults hands the
 * results back after checkResult.
 */
package com.sonyericsson.cs.ma.servicehandler;

import com.sonyericsson.cs.ma3.client.exception.ClientException3;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetScriptSynchRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetScriptSynchResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SelectedScriptSynchRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SelectedScriptSynchResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainId;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.PendingRequest;

/**
 * Server task that synchronizes the scripts of the given script domains.
 */
public class ScriptSynchTask extends PendingRequest {

    private final DataScriptDomainId[] domainIds;
    /**
     * Null until a supported response arrives.
     */
    private DataScriptSynchResult[] synchResults;
    /**
     * Sent only with SelectedScriptSynchRequest; the secure request does not use it.
     */
    private final DataIdentifier[] identifiers;

    public ScriptSynchTask(DataScriptDomainId[] domainIds, DataIdentifier[] identifiers) {
        this.domainIds = domainIds;
        this.identifiers = identifiers;
    }

    public ClientRequest createRequest() {
        // Only the first element is tested, but the next line casts the whole array, so the array
        // itself must be created as DataScriptDomainSecure[]; e.g. new DataScriptDomainId[] {
        // secureId } passes this test and then fails the cast with ClassCastException. Null or
        // empty arrays take the selected-request branch.
        if (domainIds != null && domainIds.length > 0 && domainIds[0] instanceof DataScriptDomainSecure) {
            return new GetScriptSynchRequest((DataScriptDomainSecure[]) domainIds);
        } else {
            return new SelectedScriptSynchRequest(domainIds, identifiers);   
        }
    }

    @Override
    public String handleResponse(ServerResponse serverResponse) {
        // Either response type is accepted whichever request was sent, and both fill the same
        // field.
        if (serverResponse instanceof GetScriptSynchResponse) {
            GetScriptSynchResponse synchResponse = (GetScriptSynchResponse) serverResponse;
            synchResults = synchResponse.getSynchScripts();
        } else if (serverResponse instanceof SelectedScriptSynchResponse) {
            SelectedScriptSynchResponse synchResponse = (SelectedScriptSynchResponse) serverResponse;
            synchResults = synchResponse.getSynchScripts();
        } else {
            return handleUnexpectedResponse(serverResponse);
        }
        return null;
    }

    /**
     * Get results of the task.
     *
     * @return array of results
     * @throws ClientException3 if there is an exception string in the server response
     */
    public DataScriptSynchResult[] getResults() throws ClientException3 {
        // The error check comes first, so results are returned only when no error was recorded for
        // the request.
        checkResult();
        return synchResults;
    }

}
