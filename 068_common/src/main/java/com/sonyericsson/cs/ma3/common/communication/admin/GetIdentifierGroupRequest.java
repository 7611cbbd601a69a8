package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Request for a single identifier group, addressed by its id.
 */
public class GetIdentifierGroupRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;
    private long aIdentifierGroupId;

    /**
     * creates a request to get a DataIdentifierGroup IF with a given id
     *
     * @param aIdentifierGroupId
     *            the dataIdentifierGroup id
     *
     */
    public GetIdentifierGroupRequest(final long aIdentifierGroupId) {
        this.aIdentifierGroupId = aIdentifierGroupId;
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
     * Get the id of the DataIdentifierGroup.
     *
     * @return the id.
     *
     */
    public long getIdentifierGroupId() {
        return aIdentifierGroupId;
    }

    /**
     * Return the name of the procedure to execute.
     *
     *
     * @return the procedure name.
     *
     */
    @Override
    public String getProcedureName() {
        // Keep this string exact; it is what selects the identifier group lookup on the shared
        // servlet.
        return "ADMIN_GET_IDENTIFIER_GROUP";
    }

}
