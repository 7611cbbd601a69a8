package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataFile;

/**
 * Represents a response for a given file id.
 *
 */
public class GetFileResponse extends ServerResponse {
    private static final long serialVersionUID = 1L;
    /**
     * Stored as passed; a null file is kept and returned unchanged.
     */
    private DataFile aFile;

    /**
     * Creates a new response for a given file id.
     *
     * @param aFile
     *            the file
     *
     */
    public GetFileResponse(final DataFile aFile) {
        this.aFile = aFile;
    }

    /**
     * Get the data file IF.
     *
     * @return The data file.
     *
     */
    public DataFile getDataFile() {
        return aFile;
    }

}
