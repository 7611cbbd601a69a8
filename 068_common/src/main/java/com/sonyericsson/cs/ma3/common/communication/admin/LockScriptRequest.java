package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataScript;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Request to lock a Script.
 *
 */
public class LockScriptRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;
    
    /**
     * Script with (primary) data to use when getting a lock
     */
    private DataScript aScript;
    
    /**
     * Flag stating if object should be in response on this request.
     */
    private boolean aObjectInResponse;
    
    /**
     * LockScriptRequest constructor.
     *
     * @param aScript Script including data to lock on
     * @param aObjectInResponse If complete object should be included in
     *            response
     */
    public LockScriptRequest(DataScript aScript, boolean aObjectInResponse) {
        // Only the primary data of the Script needs to be filled in, since that is what the lock
        // is taken on.
        this.aScript = aScript;
        // When false, no complete Script is asked for, so LockScriptResponse.getDataScript may
        // return null.
        this.aObjectInResponse = aObjectInResponse;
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
     * Get flag stating if object should be in response on this request.
     * @return True/False
     */
    public boolean getObjectInResponse() {
        return aObjectInResponse;
    }
    
    /**
     * Get the Script
     * @return the Script
     */
    public DataScript getScript() {
        return aScript;
    }
    
    /* (non-Javadoc)
     * @see ClientRequest
     */
    @Override
    public String getProcedureName() {
        return "ADMIN_LOCK_SCRIPT";
    }

}
