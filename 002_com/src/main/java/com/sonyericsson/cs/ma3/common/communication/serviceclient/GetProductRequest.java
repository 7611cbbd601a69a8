package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataGetProductKey;

/**
 * <b>Purpose:</b> Gets the products details from the Server.
 */
public class GetProductRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private DataGetProductKey[] aGetProductKeys;

    /**
     * Creates a new instance of <code>GetProductRequest</code>.
     * 
     * @param pGetProductKeys The array of product keys to be requested
     */
    public GetProductRequest(final DataGetProductKey[] pGetProductKeys) {

        // The array is kept by reference, not copied; a null array is accepted.
        this.aGetProductKeys = pGetProductKeys;
    }

    /**
     * Gets the product keys of the products that information is being requested for.
     * 
     * @return The product keys for the requested products
     */
    public DataGetProductKey[] getProductKeys() {

        // Changes the caller makes to the array after construction show up here.
        return this.aGetProductKeys;
    }

    @Override
    public String getProcedureName() {

        return "SERVICE_GET_PRODUCT";
    }
}
