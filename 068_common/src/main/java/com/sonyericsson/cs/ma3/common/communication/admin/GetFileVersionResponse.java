package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataFileVersion;

/**
 * Represents a response for a given file version id.
 *
 */
public class GetFileVersionResponse extends ServerResponse {
    private static final long serialVersionUID = 1L;
    /**
     * Stored as passed; a null version is kept and returned unchanged by the getter.
     */
    private DataFileVersion aDataFileVersion;

    /**
     * Creates a new response for a given file version id
     *
     * @param aDataFileVersion
     *            the file version
     *
     */
    public GetFileVersionResponse(final DataFileVersion aDataFileVersion) {
        this.aDataFileVersion = aDataFileVersion;
    }

    /**
     * Get the data file version IF.
     *
     * @return The data file version.
     *
     */
    public DataFileVersion getDataFileVersion() {
        return aDataFileVersion;
    }

}
