package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Used to query the progress of a file upload operation. The request contains the ID of the pending
 * file upload, as well as the connection information to the server.
 *
 */
public class GetFileUploadProgressRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;
    private long aFileRefId;
    /**
     * False unless set through the two-argument constructor; a true value asks the servlet to
     * cancel the upload instead of only reporting on it.
     */
    private boolean aCancelUploadFlag;

    /**
     * Creates the request.
     *
     * @param aFileRefId
     *            The id of the pending file upload process.
     *
     */
    public GetFileUploadProgressRequest(final long aFileRefId) {
        // Delegates with false, so a plain progress query never cancels the upload.
        this(aFileRefId, false);
    }

    /**
     * Creates the request.
     *
     * @param aFileRefId
     *            The id of the pending file upload process.
     * @param aCancelUpload
     *            The parameter telling the servlet to cancel the ongoing upload.
     *
     */
    public GetFileUploadProgressRequest(final long aFileRefId, final boolean aCancelUpload) {

        this.aFileRefId = aFileRefId;

        // Travels with the request, so the same query both reads progress and can stop the upload.
        aCancelUploadFlag = aCancelUpload;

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
     * Get the file reference id.
     *
     * @return The file reference id.
     *
     */
    public long getFileRefId() {
        return aFileRefId;
    }

    /**
     * Get the cancel upload flag.
     *
     * @return Cancel upload flag.
     *
     */
    public boolean getCancelUploadFlag() {
        return aCancelUploadFlag;
    }

    /**
     * Keep the PROCEDURE_ prefix exactly as written; the name must match as a whole.
     */
    @Override
    public String getProcedureName() {
        return "PROCEDURE_ADMIN_GET_FILE_UPLOAD_PROGRESS";
    }

}
