package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataFilePropertyCategory;

/**
 * Carries one file property category back to the caller.
 */
public class GetFilePropertyCategoryResponse extends ServerResponse {
    private static final long serialVersionUID = 1L;
    /**
     * Stored as given, null included; the getter returns the same reference.
     */
    private DataFilePropertyCategory aDataFilePropertyCategory;

    /**
     * Creates a new response for a given File Property Category id
     *
     * @param aDataFilePropertyCategory
     *            the file property category
     *
     */
    public GetFilePropertyCategoryResponse(final DataFilePropertyCategory aDataFilePropertyCategory) {
        this.aDataFilePropertyCategory = aDataFilePropertyCategory;
    }

    /**
     * Get the data file property category IF.
     *
     * @return The data file property category.
     *
     */
    public DataFilePropertyCategory getDataFilePropertyCategory() {
        return aDataFilePropertyCategory;
    }
}
