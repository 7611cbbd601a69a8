/*
 * Returns one DataFilePropertyCategory from the server after a category edit. The object given to
 * the constructor is kept as it is and handed out by getDataFilePropertyCategory.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataFilePropertyCategory;

public class EditFilePropertyCategoryResponse extends ServerResponse {
    private static final long serialVersionUID = 1L;

    private DataFilePropertyCategory aDataFilePropertyCategory;    

    public EditFilePropertyCategoryResponse(DataFilePropertyCategory dataFilePropertyCategory) {
        this.aDataFilePropertyCategory = dataFilePropertyCategory;
    }   
    
    public DataFilePropertyCategory getDataFilePropertyCategory() {
        return aDataFilePropertyCategory;
    }   


}
