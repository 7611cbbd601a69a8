/*
 * Carries the product array of a server reply; the constructor stores the array and getProducts
 * returns it without copying, so the sender and every reader share one array.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProduct;

/**
 * The products the server sends for a product request.
 */
public class GetProductResponse extends ServerResponse_ServiceClient {

    private static final long serialVersionUID = 1L;

    private final DataProduct[] aProducts;

    public GetProductResponse(final DataProduct[] products) {
        aProducts = products;
    }

    public DataProduct[] getProducts() {
        return aProducts;
    }
}
