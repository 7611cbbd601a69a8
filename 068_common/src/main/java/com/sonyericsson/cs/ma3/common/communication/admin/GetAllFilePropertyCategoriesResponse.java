/*
 * Returns the file property categories as an array. The constructor keeps the caller's array
 * without copying, and the getter returns that same array, so changes to its elements are seen by
 * every holder; a null or empty array passes through unchanged.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataFilePropertyCategory;

public class GetAllFilePropertyCategoriesResponse
extends ServerResponse
{
    private static final long serialVersionUID = 1L;
    
    private DataFilePropertyCategory[] aDataFilePropertyCategories;

    public GetAllFilePropertyCategoriesResponse( DataFilePropertyCategory[] aDataFilePropertyCategories_p ) {
        this.aDataFilePropertyCategories = aDataFilePropertyCategories_p;
    }

    public DataFilePropertyCategory[] getDataFilePropertyCategories() {
        return this.aDataFilePropertyCategories;
    }

}
