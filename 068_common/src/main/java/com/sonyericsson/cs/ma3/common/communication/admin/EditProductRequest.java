/*
 * Carries a DataProduct and a DataProductVersion to the server as a ClientRequest under the
 * ADMIN_EDIT_PRODUCT procedure name. The constructor stores both references unchanged. It also
 * installs an anonymous ServerContext whose resource path is the relative AdminDbServlet URI.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataProduct;
import com.sonyericsson.cs.ma3.common.data.admin.DataProductVersion;

import java.net.URI;
import java.net.URISyntaxException;

public class EditProductRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;

    private DataProduct aDataProduct;
    /**
     * Kept independently of aDataProduct. Nothing here checks that the version belongs to the
     * product, or that either value is non-null.
     */
    private DataProductVersion aDataProductVersion;

    public EditProductRequest(DataProduct product, DataProductVersion productVersion) {
        this.aDataProduct        = product;
        this.aDataProductVersion = productVersion;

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

    public DataProduct getProduct() {
        return aDataProduct;
    }

    public DataProductVersion getProductVersion() {
        return aDataProductVersion;
    }
    
    public String getProcedureName() {
        return "ADMIN_EDIT_PRODUCT";
    }

}
