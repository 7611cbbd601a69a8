package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Request for a single file property category, addressed by its id.
 */
public class GetFilePropertyCategoryRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;
    private long aFilePropertyCategoryId;

    /**
     * Creates a new request to get a Data File Property Category IF with given File Property Category id.
     *
     * @param aFilePropertyCategoryId
     *            the file property category id
     *
     */
    public GetFilePropertyCategoryRequest(final long aFilePropertyCategoryId) {
        this.aFilePropertyCategoryId = aFilePropertyCategoryId;
        // Sends this request to AdminDbServlet through the inherited server context, like the
        // other admin lookups.
        aServerContext = new ServerContext() {
            @Override
            public URI getResourcePath() {
                // The checked URISyntaxException must be caught, since getResourcePath declares
                // none; the fixed relative name parses as given.
                try {
                    return new URI("AdminDbServlet");
                } catch (URISyntaxException e) {
                    return null;
                }
            }
        };
    }

    /**
     * Get the File Property Category id.
     *
     * @return The file property category id.
     *
     */
    public long getFilePropertyCategoryId() {
        return aFilePropertyCategoryId;
    }

    /**
     * Keep this string exact; the shared resource path cannot tell this request apart from the
     * others.
     */
    @Override
    public String getProcedureName() {
        return "ADMIN_GET_FILE_PROPERTY_CATEGORY";
    }
}
