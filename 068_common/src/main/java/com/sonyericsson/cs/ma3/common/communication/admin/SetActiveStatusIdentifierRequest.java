package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataIdentifierValue;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * A request sent by the client to the server to activate or deactivate an
 * identifier. The new status is taken from the record status of the
 * identifier value and the request is handled by the stored procedure
 * ADMIN_SET_ACTIVE_STATUS_IDENTIFIER_VALUE.
 */
public class SetActiveStatusIdentifierRequest extends ClientRequest {
    
    /** The serial version UID of this class. */
    private static final long serialVersionUID = 1L;
    
    /** The identifier to activate or deactivate. */
    private DataIdentifierValue aDataIdentifierValue;
    
    /**
     * Creates a new set active status identifier request.
     * 
     * @param aDataIdentifierValue The identifier that will be activated or deactivated
     */
    public SetActiveStatusIdentifierRequest(final DataIdentifierValue aDataIdentifierValue) {
        // Stored by reference, so changes to the value before sending show in getIdentifier and
        // getStatus.
        this.aDataIdentifierValue = aDataIdentifierValue;
        // Each identifier request carries its own context, all aimed at the same servlet path.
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
     * Gets the identifier specified in the request.
     * 
     * @return The identifier
     */
    public DataIdentifierValue getIdentifier(){
        return this.aDataIdentifierValue;
    }
    
    /**
     * Get the new identifier status from the request
     * 
     * @return The new identifier status
     */
    public long getStatus(){
        // The caller sets the new status in aRecordStatusId first. A null identifier value throws
        // NullPointerException here.
        return this.aDataIdentifierValue.aRecordStatusId;
    }

    @Override
    public String getProcedureName() {
        // The name ends in VALUE, matching the DataIdentifierValue carried rather than the class
        // name. It must match the stored procedure exactly.
        return "ADMIN_SET_ACTIVE_STATUS_IDENTIFIER_VALUE";
    }
    
}
