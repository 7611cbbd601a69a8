package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Represents a request for a DataFile with a given file id.
 *
 */
public class GetFileRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;
    /**
     * The id of the file itself, not of one of its versions; GetFileVersionRequest takes that one.
     */
    private long aFileId;

    /**
     * Creates a new request to get a file IF
     *
     * @param aFileId
     *            the file id
     *
     */
    public GetFileRequest(final long aFileId) {
        this.aFileId = aFileId;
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
     * Get the file id.
     *
     * @return The file id.
     *
     */
    public long getFileId() {
        return aFileId;
    }

    /**
     * Keep exact; this string selects the file lookup on the shared servlet.
     */
    @Override
    public String getProcedureName() {
        return "ADMIN_GET_FILE";
    }

}
