/*
 * Packages a DataFilePropertyCategory together with an array of edited DataFileProperty objects
 * into a ClientRequest for the ADMIN_EDIT_FILE_PROPERTY_CATEGORY procedure. The constructor stores
 * both values and points the request at the relative AdminDbServlet resource through an anonymous
 * ServerContext. The getters return the stored values unchanged.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataFileProperty;
import com.sonyericsson.cs.ma3.common.data.admin.DataFilePropertyCategory;

import java.net.URI;
import java.net.URISyntaxException;

public class EditFilePropertyCategoryRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;

    private DataFilePropertyCategory aDataFilePropertyCategory;
    /**
     * Holds the caller's array itself rather than a copy, so changes the caller makes to its
     * elements before sending show up in the request; a null array is passed through unchanged.
     */
    private DataFileProperty[] aEditedFileProperties;

    public EditFilePropertyCategoryRequest(DataFilePropertyCategory dataFilePropertyCategory,
		                                   DataFileProperty[] editedFileProperties) {
        this.aDataFilePropertyCategory = dataFilePropertyCategory;
        this.aEditedFileProperties = editedFileProperties;

        aServerContext = new ServerContext() {
            
            public URI getResourcePath() {
                URI path;
                try {
                    path = new URI("AdminDbServlet");
                } catch (URISyntaxException e) {
                    path = null;
                }

                return path;
            }
        };

    }

    public DataFilePropertyCategory getDataFilePropertyCategory() {
        return aDataFilePropertyCategory;
    }

    public DataFileProperty[] getEditedFileProperties() {
        return aEditedFileProperties;
    }
    
    public String getProcedureName() {
        return "ADMIN_EDIT_FILE_PROPERTY_CATEGORY";
    }
}
