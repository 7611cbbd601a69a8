package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Represents a request for a DataProduct with a given product id
 *
 */
public class GetProductRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;
    /**
     * The product id is sent as given; no range or sign check is made here.
     */
    private long aProductId;

    /**
     * Creates a new request to get a DataProduct IF with given product id
     *
     * @param aProductId
     *            the product id
     *
     */
    public GetProductRequest(final long aProductId) {
        this.aProductId = aProductId;
        // Addresses AdminDbServlet through the inherited server context.
        aServerContext = new ServerContext() {
            @Override
            public URI getResourcePath() {
                // The URI constructor throws a checked exception that getResourcePath cannot
                // declare.
                try {
                    return new URI("AdminDbServlet");
                } catch (URISyntaxException e) {
                    return null;
                }
            }
        };
    }

    /**
     * Get the product id
     *
     *
     * @return the product id
     *
     */
    public long getProductId() {
        return aProductId;
    }

    /**
     * Keep this string exact; it alone selects the product lookup on the shared servlet.
     */
    @Override
    public String getProcedureName() {
        return "ADMIN_GET_PRODUCT";
    }
}
