package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Request for an identifier value; the id sent is the identifier id, and the response carries the
 * value.
 */
public class GetIdentifierValueRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;
    private long aIdentifierId;

    /**
     * creates a request to get a DataIdentifierValue IF with a given id
     *
     * @param aIdentifierId
     *            the identifier id
     *
     */
    public GetIdentifierValueRequest(final long aIdentifierId) {
        this.aIdentifierId = aIdentifierId;
        // Addresses AdminDbServlet through the inherited server context.
        aServerContext = new ServerContext() {
            @Override
            public URI getResourcePath() {
                // Catching is required because the URI constructor throws a checked exception.
                try {
                    return new URI("AdminDbServlet");
                } catch (URISyntaxException e) {
                    return null;
                }
            }
        };
    }

    /**
     * Get the id of the DataIdentifierValue.
     *
     * @return the id.
     *
     */
    public long getIdentifierId() {
        return aIdentifierId;
    }

    /**
     * Return the name of the procedure to execute.
     *
     *
     * @return The procedure name.
     *
     */
    @Override
    public String getProcedureName() {
        // Keep this string exact; it selects the identifier value lookup.
        return "ADMIN_GET_IDENTIFIER_VALUE";
    }

}
