/*
 * Requests the selected Tess service composition for a single domain and service pair, built on
 * ServerTask rather than PendingRequest. The constructor copies both ids from a ServiceIds,
 * createRequest wraps them in a one-element DataScriptDomainId array, and parseResponse stores the
 * composition results. getResults returns them after checkForError.
 */
package com.sonyericsson.cs.ma.servicehandler;

import com.sonyericsson.cs.ma.domain.service.ServiceIds;
import com.sonyericsson.cs.ma3.base.exception.ServerException;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SelectedTessServiceRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SelectedTessServiceResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainId;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServiceCompositionResult;
import com.sonyericsson.cs.ma3.serviceclient.core.connection.task.ServerTask;

class TessServiceTask extends ServerTask {

    private final long domainId;
    private final long serviceId;
    private DataServiceCompositionResult[] compositionResults;

    /**
     * Both ids are copied as primitive longs when the task is built, so the request uses the
     * values from construction time.
     */
    TessServiceTask(ServiceIds aDomainIds) {
        domainId = aDomainIds.getDomainId();
        serviceId = aDomainIds.getServiceId();
    }

    @Override
    public ClientRequest createRequest() {
        DataScriptDomainId dataScriptDomainId = new DataScriptDomainId(domainId, serviceId);
        // The request always carries exactly one domain id.
        SelectedTessServiceRequest request = new SelectedTessServiceRequest(new DataScriptDomainId[] { dataScriptDomainId });
        return request;
    }

    @Override
    public String parseResponse(ServerResponse aServerResponse) {
        // Returning null marks success; any other response type leaves compositionResults unset
        // and yields the text from getErrorMessage.
        if (aServerResponse instanceof SelectedTessServiceResponse) {
            SelectedTessServiceResponse response = (SelectedTessServiceResponse) aServerResponse;
            compositionResults = response.getSelectedTessService();

            return null;
        } else {
            return getErrorMessage(aServerResponse);
        }
    }

    /**
     * Get results of the task.
     *
     * @return array of results
     * @throws ServerException if there is an exception string in the server response
     */
    public DataServiceCompositionResult[] getResults() throws ServerException {
        // compositionResults is still null if parseResponse never received a
        // SelectedTessServiceResponse.
        checkForError();
        return compositionResults;
    }

}
