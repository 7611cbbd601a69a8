/*
 * Requests one service composition by service id, service version and file version id, all fixed
 * at construction. createRequest wraps the three ids in a new GetTessServiceRequest on each call.
 * handleResponse keeps the composition from a matching reply, and getService returns it after
 * throwIfFailed, which can throw ServiceClientException.
 */
package com.sonyericsson.cs.ma.servicehandler;

import com.sonyericsson.cs.ma.domain.service.ServiceIds;
import com.sonyericsson.cs.ma3.client.exception.ServiceClientException;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetTessServiceRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetTessServiceResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServiceComposition;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.AbstractRequest;

class TessServiceRequest extends AbstractRequest {
    private final long serviceId;
    private final long serviceVersion;
    private final long fileVersionId;
    private DataServiceComposition service;

    /**
     * Copies both ids out of serviceIds as long values now, so later changes to that object do not
     * reach the request.
     */
    TessServiceRequest(ServiceIds serviceIds, long fileVersionId) {
        this.serviceId = serviceIds.getServiceId();
        this.serviceVersion = serviceIds.getServiceVersion();
        this.fileVersionId = fileVersionId;
    }

    public ClientRequest createRequest() {
        return new GetTessServiceRequest(this.serviceId, this.serviceVersion, this.fileVersionId);
    }

    @Override
    public String handleResponse(ServerResponse serverResponse) {
        if (serverResponse instanceof GetTessServiceResponse) {
            this.service = ((GetTessServiceResponse) serverResponse).getService();
            return null;
        }
        // Other response types go to the base class's handler, and service keeps its previous
        // value.
        return handleOtherResponse(serverResponse);
    }

    public DataServiceComposition getService() throws ServiceClientException {
        throwIfFailed();
        return this.service;
    }
}
