/*
 * Request with no fields of its own; it only overrides getProcedureName to return a fixed
 * procedure name.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

@SuppressWarnings("PMD.EmptyNonPrivateMethod")
public class GetProductSynchListRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    @Override
    public String getProcedureName() {
        return "SERVICE_GET_PRODUCT_SYNCH_LIST";
    }

}
