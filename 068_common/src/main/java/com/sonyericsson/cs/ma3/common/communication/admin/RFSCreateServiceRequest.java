package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataConfiguration;
import com.sonyericsson.cs.ma3.common.data.admin.DataServiceComposition;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Request to create a Service in the DB under an existing Configuration as its parent.
 */
public class RFSCreateServiceRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    /**
     * Service to use when creating object in DB.
     */
    private DataServiceComposition aService;
    
    /**
     * Configuration serving as parent. 
     */
    private DataConfiguration aConfiguration;
    
    /**
     * Constructor
     * @param aService Service to create
     * @param aConfiguration Parent Configuration
     */
    public RFSCreateServiceRequest(DataServiceComposition aService, DataConfiguration aConfiguration) {
        // Assignment order has no effect; neither value is checked for null.
        this.aConfiguration = aConfiguration;
        this.aService = aService;
        // Same relative path as the other admin requests.
        aServerContext = new ServerContext() {

            @Override
            public URI getResourcePath() {
                try {
                    return new URI("AdminDbServlet");
                }
                catch(URISyntaxException e) {
                    // Not reached for this fixed, valid relative URI.
                    return null;
                }
            }
            
        };
    }
    
    /**
     * Get the Service
     * @return the Service
     */
    public DataServiceComposition getService() {
        return aService;
    }
    
    /**
     * Get the Configuration.
     * @return the Configuration
     */
    public DataConfiguration getConfiguration() {
        return aConfiguration;
    }
    
    /* (non-Javadoc)
     * @see ClientRequest
     */
    @Override
    public String getProcedureName() {
        return "ADMIN_RFS_CREATE_SERVICE";
    }

}
