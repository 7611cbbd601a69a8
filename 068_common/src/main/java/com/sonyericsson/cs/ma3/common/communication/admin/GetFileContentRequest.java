package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

/**
 * Represents a request for the content of a file version.
 *
 */
public class GetFileContentRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;
    /**
     * GetFileVersionRequest carries the same kind of id, so the procedure name below is what
     * selects the file content.
     */
    private long aFileVersionId;

    /**
     * Creates a new GetFileContentRequest
     *
     * @param aFileVersionId
     *            the file version id.
     *
     */
    public GetFileContentRequest(final long aFileVersionId) {
        this.aFileVersionId = aFileVersionId;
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
     * Must stay distinct from ADMIN_GET_FILE_VERSION, which takes the same id.
     */
    @Override
    public String getProcedureName() {
        return "ADMIN_GET_FILE_CONTENT";
    }

}
