package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * DataIcon request: request to obtain a DataIcon IF.
 *
 */
public class GetIconRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;
    private long aIconId;

    /**
     * Creates a request to fetch a DataIcon.
     *
     * @param aIconId
     *            The icon id of the DataIcon.
     *
     */
    public GetIconRequest(final long aIconId) {
        // Addresses AdminDbServlet through the inherited server context.
        this.aIconId = aIconId;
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
     * @return The icon id.
     *
     */
    public long getIconId() {
        return aIconId;
    }

    /**
     * Keep this string exact; the shared resource path cannot tell this request apart from the
     * others.
     */
    @Override
    public String getProcedureName() {
        return "ADMIN_GET_ICON";
    }
}
