package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataConfiguration;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Request to lock a Configuration.
 *
 */
public class LockConfigurationRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;
    
    /**
     * Configuration with (primary) data to use when getting a lock
     */
    private DataConfiguration aConfiguration;
    
    /**
     * Flag stating if object should be in response on this request.
     */
    private boolean aObjectInResponse;
    
    /**
     * LockConfigurationRequest constructor.
     *
     * @param aConfiguration Configuration including data to lock on
     * @param aObjectInResponse If complete object should be included in
     *            response
     */
    public LockConfigurationRequest(DataConfiguration aConfiguration, boolean aObjectInResponse) {
        // Only the primary data of the Configuration is needed to take the lock.
        this.aConfiguration = aConfiguration;
        // When false, no complete Configuration is asked for, so
        // LockConfigurationResponse.getDataConfiguration may return null.
        this.aObjectInResponse = aObjectInResponse;
        // Same relative path as the other admin requests; the procedure name selects the lock.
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
     * Get flag stating if object should be in response on this request.
     * @return True/False
     */
    public boolean getObjectInResponse() {
        return aObjectInResponse;
    }
    
    /**
     * Get the Configuration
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
        // Each lockable type has its own procedure name.
        return "ADMIN_LOCK_CONFIGURATION";
    }

}
