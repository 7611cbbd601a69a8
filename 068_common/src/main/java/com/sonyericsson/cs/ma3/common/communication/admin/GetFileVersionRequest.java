package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Represents a request for a DataFileVersion with a given file version id.
 *
 */
public class GetFileVersionRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;
    /**
     * The version id, not the file id; GetFileRequest takes the file id.
     */
    private long aFileVersionId;

    /**
     * Creates a new request to get a DataFileVersion IF
     *
     * @param aFileVersionId
     *            the file version id
     *
     */
    public GetFileVersionRequest(final long aFileVersionId) {
        this.aFileVersionId = aFileVersionId;
        // Addresses AdminDbServlet through the inherited server context.
        aServerContext = new ServerContext() {
            @Override
            public URI getResourcePath() {
                // The URI constructor throws a checked exception, which is caught because
                // getResourcePath declares none.
                try {
                    return new URI("AdminDbServlet");
                } catch (URISyntaxException e) {
                    return null;
                }
            }
        };
    }

    /**
     * Get the file version id.
     *
     * @return The file version id.
     *
     */
    public long getFileVersionId() {
        return aFileVersionId;
    }

    /**
     * Keep exact; GetFileContentRequest sends the same kind of id under another name.
     */
    @Override
    public String getProcedureName() {
        return "ADMIN_GET_FILE_VERSION";
    }

}
