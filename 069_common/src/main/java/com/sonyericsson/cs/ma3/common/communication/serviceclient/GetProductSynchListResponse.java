/*
 * Wraps a server reply of product synchronisation entries; the final field is set once, and
 * getSynchProducts returns that same array, or null if null was passed in.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProductSynch;

/**
 * The synchronisation state of each product, as the server lists it.
 */
public class GetProductSynchListResponse extends ServerResponse_ServiceClient {

    private static final long serialVersionUID = 1L;

    private final DataProductSynch[] aSynchProducts;

    public GetProductSynchListResponse(final DataProductSynch[] synchProducts) {
        aSynchProducts = synchProducts;
    }

    public DataProductSynch[] getSynchProducts() {
        return aSynchProducts;
    }
}
