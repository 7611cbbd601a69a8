package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataIcon;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * A request sent by the client to the server to activate or deactivate an
 * icon. The new status is taken from the record status of the icon and the
 * request is handled by the stored procedure ADMIN_SET_ACTIVE_STATUS_ICON.
 */
public class SetActiveStatusIconRequest extends ClientRequest {
    
    /** The serial version UID of this class. */
    private static final long serialVersionUID = 1L;
    
    /** The icon to activate or deactivate. */
    private DataIcon aDataIcon;
    
    /**
     * Creates a new set active status icon request.
     * 
     * @param aDataIcon The icon that will be activated or deactivated
     */
    public SetActiveStatusIconRequest(final DataIcon aDataIcon) {
        // Kept by reference, so edits to the icon after construction show in getIcon and
        // getStatus.
        this.aDataIcon = aDataIcon;
        // Every icon request carries its own context pointing at the same servlet path.
        aServerContext = new ServerContext() {
            @Override
            public URI getResourcePath() {
                try {
                    // A relative reference with no scheme. This literal always parses, so null is
                    // never returned here.
                    return new URI("AdminDbServlet");
                } catch (URISyntaxException e) {
                    return null;
                }
            }
        };
    }
    
    /**
     * Gets the icon specified in the request.
     * 
     * @return The icon
     */
    public DataIcon getIcon(){
        return this.aDataIcon;
    }
    
    /**
     * Get the new icon status from the request
     * 
     * @return The new icon status
     */
    public long getStatus(){
        // The caller sets the new status in aRecordStatusId first. A null icon throws
        // NullPointerException here.
        return this.aDataIcon.aRecordStatusId;
    }
    
    @Override
    public String getProcedureName() {
        // Must match the stored procedure name exactly.
        return "ADMIN_SET_ACTIVE_STATUS_ICON";
    }
}
