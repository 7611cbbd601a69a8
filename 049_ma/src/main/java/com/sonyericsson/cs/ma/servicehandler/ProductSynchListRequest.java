/*
 * Requests the list of products to synchronize, and the request carries no parameters.
 * handleResponse stores the products from a matching response, and getSynchProducts runs
 * checkResult, which can throw ClientException3, before returning them.
 */
package com.sonyericsson.cs.ma.servicehandler;

import com.sonyericsson.cs.ma3.client.exception.ClientException3;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetProductSynchListRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetProductSynchListResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProductSynch;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.PendingRequest;

public class ProductSynchListRequest extends PendingRequest {
    /**
     * Null until a matching response has been handled.
     */
    private DataProductSynch[] synchProducts;

    public ClientRequest createRequest() {
        return new GetProductSynchListRequest();
    }

    @Override
    public String handleResponse(ServerResponse serverResponse) {
        if (serverResponse instanceof GetProductSynchListResponse) {
            this.synchProducts = ((GetProductSynchListResponse) serverResponse).getSynchProducts();
            return null;
        }
        // Any other response type goes to the base class and leaves the stored products as they
        // were.
        return handleUnexpectedResponse(serverResponse);
    }

    public DataProductSynch[] getSynchProducts() throws ClientException3 {
        checkResult();
        return this.synchProducts;
    }
}
