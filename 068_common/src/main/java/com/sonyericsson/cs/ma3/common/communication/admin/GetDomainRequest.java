package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Represents a request for a Domain IF with a given domain id.
 *
 */
public class GetDomainRequest extends ClientRequest {
    /**
     * Fixed serialization version; keep it unchanged unless the serialized field layout changes.
     */
    private static final long serialVersionUID = 1L;
    private long aDomainId;

    /**
     * Creates a new request to get a domain IF
     *
     * @param aDomainId
     *            the domain id
     *
     */
    public GetDomainRequest(final long aDomainId) {
        this.aDomainId = aDomainId;
        // Points the inherited server context at AdminDbServlet, the resource every admin lookup
        // in this package shares.
        aServerContext = new ServerContext() {
            @Override
            public URI getResourcePath() {
                // URI(String) throws a checked exception that getResourcePath cannot pass on, so
                // it is caught here.
                try {
                    return new URI("AdminDbServlet");
                } catch (URISyntaxException e) {
                    return null;
                }
            }
        };
    }

    /**
     * Get the domain id.
     *
     * @return The domain id.
     *
     */
    public long getDomainId() {
        return aDomainId;
    }

    /**
     * Keep this exact; it alone tells this request apart from the others sent to AdminDbServlet.
     */
    @Override
    public String getProcedureName() {
        return "ADMIN_GET_DOMAIN";
    }

}
