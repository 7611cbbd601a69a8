/*
 * Client request that fetches one user group by its numeric ID. The constructor records the ID and
 * installs a server context pointing at the relative URI "AdminDbServlet"; the ID is read back
 * through getUserGroupId and the operation is named by the constant from getProcedureName.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;

import java.net.URI;
import java.net.URISyntaxException;

public class GetUserGroupRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;
    
    /**
     * User Group ID
     */
    private long aUserGroupId;
    
    /**
     * Constructor
     * @param aUserGroupId User Group ID 
     */
    public GetUserGroupRequest(long aUserGroupId) {
        // The ID is stored unchecked, so zero or negative values are accepted as given.
        this.aUserGroupId = aUserGroupId;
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
     * Get the User Group ID.
     * @return the User Group ID
     */
    public long getUserGroupId() {
        return aUserGroupId;
    }
    
    /* (non-Javadoc)
     * @see ClientRequest
     */
    @Override
    public String getProcedureName() {
        return "ADMIN_GET_USER_GROUP";
    }

}
