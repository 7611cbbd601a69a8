package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataFile;
import com.sonyericsson.cs.ma3.common.data.admin.DataFileVersion;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * A request sent by the client to the server to activate or deactivate a file
 * version. The new status is taken from the record status of the file version
 * and the request is handled by the stored procedure
 * ADMIN_SET_ACTIVE_STATUS_FILE_VERSION.
 */
public class SetActiveStatusFileVersionRequest extends ClientRequest {
    
    /** The serial version UID of this class. */
    private static final long serialVersionUID = 1L;
    
    /** The file holding the file version. */
    private final DataFile aDataFile;
    
    /** The file version to activate or deactivate. */
    private DataFileVersion aFileVersion;
    
    /**
     * Creates a new set active status file version request.
     * 
     * @param aDataFile The file holding the file version, the status of which should be updated
     * @param aFileVersion The file version that will be activated or deactivated
     */
    public SetActiveStatusFileVersionRequest(final DataFile aDataFile, DataFileVersion aFileVersion) {
        // The file is final and the version is not. Both are stored by reference, and neither is
        // checked against the other.
        this.aDataFile = aDataFile;
        this.aFileVersion = aFileVersion;
        // Each file version request gets its own context aimed at the same servlet path.
        aServerContext = new ServerContext() {
            @Override
            public URI getResourcePath() {
                try {
                    // A scheme-less relative reference. This literal always parses, so the null
                    // branch is never taken for it.
                    return new URI("AdminDbServlet");
                } catch (URISyntaxException e) {
                    return null;
                }
            }
        };
    }
    
    /**
     * Gets the file version specified in the request.
     * 
     * @return The file version
     */
    public DataFileVersion getFileVersion(){
        return this.aFileVersion;
    }
    
    /**
     * Gets the file specified in the request.
     * 
     * @return The file
     */
    public DataFile getFile(){
        return this.aDataFile;
    }
    
    /**
     * Get the new file version status from the request
     * 
     * @return The new file version status
     */
    public long getStatus(){
        // The status comes from the file version, not from the file. A null version throws
        // NullPointerException here, even when the file is set.
        return this.aFileVersion.aRecordStatusId;
    }
    
    @Override
    public String getProcedureName() {
        // This exact name selects the stored procedure, so it must match that procedure.
        return "ADMIN_SET_ACTIVE_STATUS_FILE_VERSION";
    }
}
