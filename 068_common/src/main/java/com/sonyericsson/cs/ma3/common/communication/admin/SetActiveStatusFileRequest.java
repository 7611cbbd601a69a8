package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataFile;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * A request sent by the client to the server to activate or deactivate a file.
 * The new status is taken from the record status of the file and the request
 * is handled by the stored procedure ADMIN_SET_ACTIVE_STATUS_FILE.
 */
public class SetActiveStatusFileRequest extends ClientRequest {
    
    /** The serial version UID of this class. */
    private static final long serialVersionUID = 1L;
    
    /** The file to activate or deactivate. */
    private DataFile aDataFile;
    
    /**
     * Creates a new set active status file request.
     * 
     * @param aDataFile The file that will be activated or deactivated
     */
    public SetActiveStatusFileRequest(final DataFile aDataFile) {
        // Kept by reference, so changes to the file before sending show in getFile and getStatus.
        this.aDataFile = aDataFile;
        // Each file request gets its own context aimed at the same servlet path.
        aServerContext = new ServerContext() {
            @Override
            public URI getResourcePath() {
                try {
                    // A relative reference with no scheme. This literal always parses, so null is
                    // never returned for it.
                    return new URI("AdminDbServlet");
                } catch (URISyntaxException e) {
                    return null;
                }
            }
        };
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
     * Get the new file status from the request
     * 
     * @return The new file status
     */
    public long getStatus(){
        // The new status must already be set in aRecordStatusId. A null file throws
        // NullPointerException here.
        return this.aDataFile.aRecordStatusId;
    }

    @Override
    public String getProcedureName() {
        // This exact name picks the stored procedure, so the two must stay in step.
        return "ADMIN_SET_ACTIVE_STATUS_FILE";
    }
}
