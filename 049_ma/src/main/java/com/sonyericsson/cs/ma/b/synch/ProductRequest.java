package com.sonyericsson.cs.ma.b.synch;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetProductRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetProductResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataGetProductKey;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProduct;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.PendingRequest;

/**
 * The request which will download all products specified by the keys.
 */
public class ProductRequest extends PendingRequest {
    private final DataGetProductKey[] keys;
    private DataProduct[] products;
    private final ClientRequest request;

    /**
     * @param keys an array of {@link DataGetProductKey} keys
     */
    public ProductRequest(DataGetProductKey[] keys) {
        this.keys = keys;
        request = new GetProductRequest(this.keys);
    }

    public ClientRequest createRequest() {
        return request;
    }

    @Override
    public String handleResponse(ServerResponse response) {
        if (response instanceof GetProductResponse) {
            GetProductResponse productResponse = (GetProductResponse) response;
            products = productResponse.getProducts();
            return null;
        } else {
            return handleUnexpectedResponse(response);
        }
    }

    /**
     * @return an array of the products synchronised
     */
    public DataProduct[] getProducts() {
        return products;
    }

    /**
     * @return number of keys in the request
     */
    public int getProductCount() {
        return keys.length;
    }

}
