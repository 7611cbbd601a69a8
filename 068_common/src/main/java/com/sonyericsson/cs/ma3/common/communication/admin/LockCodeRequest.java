package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataCode;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Request to lock a Code.
 *
 */
public class LockCodeRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;
    
    /**
     * Code with (primary) data to use when getting a lock
     */
    private DataCode aCode;
    
    /**
     * Flag stating if object should be in response on this request.
     */
    private boolean aObjectInResponse;
    
    /**
     * LockCodeRequest constructor.
     *
     * @param aCode Code including data to lock on
     * @param aObjectInResponse If complete object should be included in
     *            response
     */
    public LockCodeRequest(DataCode aCode, boolean aObjectInResponse) {
        // Only the primary data of the Code needs to be filled in, since that is what the lock is
        // taken on.
        this.aCode = aCode;
        // When false, no complete Code is asked for, so LockCodeResponse.getDataCode may return
        // null.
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
     * Get the Code
     * @return the Code
     */
    public DataCode getCode() {
        return aCode;
    }
    
    /* (non-Javadoc)
     * @see ClientRequest
     */
    @Override
    public String getProcedureName() {
        return "ADMIN_LOCK_CODE";
    }

}
