package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataProduct;

/**
 * Represents a response for a given product id
 *
 */
public class GetProductResponse extends ServerResponse {
    private static final long serialVersionUID = 1L;
    /**
     * Stored as passed; a null product is kept and returned unchanged.
     */
    private DataProduct aProduct;

    /**
     * Creates a new response for a given product id
     *
     * @param aProduct
     *            the product
     *
     */
    public GetProductResponse(final DataProduct aProduct) {
        this.aProduct = aProduct;
    }

    /**
     * Get the data product IF
     *
     *
     * @return the data product IF
     *
     */
    public DataProduct getProduct() {
        return aProduct;
    }
}
