package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Request for one Service by ID, optionally with its older versions as well.
 */
public class GetServiceRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;
    
    /**
     * Service ID
     */
    private long aServiceId;
    
    /**
     * Whether old versions, for the service identified by aServiceId should be included or not
     */
    private boolean aIncludeAllVersions;
    
    /**
     * Constructor
     * @param aServiceId Service ID 
     * @param aIncludeAllVersions Whether all versions should be included
     */
    public GetServiceRequest(long aServiceId, boolean aIncludeAllVersions) {
        this.aServiceId = aServiceId;
        // Both values are fixed at construction; the class has no setters.
        this.aIncludeAllVersions = aIncludeAllVersions;
        // Same relative path as every other request in this package.
        aServerContext = new ServerContext() {

            @Override
            public URI getResourcePath() {
                try {
                    return new URI("AdminDbServlet");
                }
                catch(URISyntaxException e) {
                    return null;
                }
            }
            
        };
    }
    
    /**
     * Get the Service ID.
     * @return the Service ID
     */
    public long getServiceId() {
        return aServiceId;
    }
    
    /* (non-Javadoc)
     * @see ClientRequest
     */
    @Override
    public String getProcedureName() {
        return "ADMIN_GET_SERVICE";
    }
    
    /**
     * Whether all versions, for the service identified by aServiceId should be included or not
     * @return aIncludeAllVersions
     */
    public boolean includeAllVersions() {
        // False leaves older versions of the Service out.
        return aIncludeAllVersions;
    }

}
