package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataDomain;
import com.sonyericsson.cs.ma3.common.data.admin.DataDomainGroup;

/**
 * The response returned from the server to a
 * <code>SetActiveStatusDomainRequest</code>. It holds either the domain
 * with its new status or the domain groups affected by the operation.
 */
public class SetActiveStatusDomainResponse extends ServerResponse {
    
    /** The serial version UID of this class. */
    private static final long serialVersionUID = 1L;
    
    /** The domain specified in the original request, with new status applied to it. */
    private DataDomain aDomain;
    
    /** The domain groups affected by this operation. */
    private DataDomainGroup[] aDomainGroupReferences;
    
    /**
     * Creates an empty set active status domain response.
     */
    public SetActiveStatusDomainResponse() {}

    /**
     * Creates a new set active status domain response.
     * 
     * @param aDomain The domain specified in the original request, with new status applied to it.
     */
    public SetActiveStatusDomainResponse(DataDomain aDomain) {
        // This form sets only the domain, and the domain group array stays null.
        this.aDomain = aDomain; 
    }
    
    /**
     * Creates a new set active status domain response.
     * 
     * @param aDomainGroupReferences The domain groups affected by this operation
     */
    public SetActiveStatusDomainResponse(DataDomainGroup[] aDomainGroupReferences) {
        // This form leaves the domain null. The array is kept as given without a copy, so null
        // stays null and empty means no domain groups.
        this.aDomainGroupReferences = aDomainGroupReferences;
    }
    
    /**
     * Gets the domain specified in the original request, with new status applied to it.
     * 
     * @return The domain
     */
    public DataDomain getDomain(){
        // Null when built from domain groups or with the empty constructor.
        return this.aDomain;
    }
    
    /**
     * Gets the domain groups affected by this operation.
     * 
     * @return The domain groups affected
     */
    public DataDomainGroup[] getDomainGroupReferences(){
        // Returns the stored array itself, not a copy. It is null for the domain form and the
        // empty constructor.
        return this.aDomainGroupReferences;
    }
}
