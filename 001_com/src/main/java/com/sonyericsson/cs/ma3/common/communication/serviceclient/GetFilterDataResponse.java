/*
 * Returns the filter categories asked for by GetFilterDataRequest in a single field that the
 * constructor sets.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFilterCategory;

/**
 * The server's answer to {@link GetFilterDataRequest}: the filter categories.
 */
public class GetFilterDataResponse extends ServerResponse {
    private static final long serialVersionUID = 1L;

    /**
     * Public and not final, with no getter, so readers take the array straight from this field.
     */
    public DataFilterCategory[] aCategories;

    public GetFilterDataResponse(DataFilterCategory[] aCategories) {
        this.aCategories = aCategories;
    }
}
