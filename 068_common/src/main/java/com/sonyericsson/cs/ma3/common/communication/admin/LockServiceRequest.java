package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataServiceComposition;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Request to lock a Service.
 */
public class LockServiceRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;
    
    /**
     * Service with (primary) data to use when getting a lock
     */
    private DataServiceComposition aService;
    
    /**
     * Flag stating if object should be in response on this request.
     */
    private boolean aObjectInResponse;
    
    /**
     * LockServiceRequest constructor.
     *
     * @param aService Service including data to lock on
     * @param aObjectInResponse If complete object should be included in
     *            response
     */
    public LockServiceRequest(DataServiceComposition aService, boolean aObjectInResponse) {
        // Only the primary data of the Service needs to be filled in, since that is what the lock
        // is taken on.
        this.aService = aService;
        // When false, no complete Service is asked for, so LockServiceResponse.getDataService may
        // return null.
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
     * Get the Service
     * @return the Service
     */
    public DataServiceComposition getService() {
        return aService;
    }
    
    /* (non-Javadoc)
     * @see ClientRequest
     */
    @Override
    public String getProcedureName() {
        return "ADMIN_LOCK_SERVICE";
    }

}
