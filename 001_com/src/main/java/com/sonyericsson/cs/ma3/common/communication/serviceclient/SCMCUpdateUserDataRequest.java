/*
 * Request to update a user's data within a session. It carries the session id and a Properties
 * set, and reports SCMC_UPDATE_USER_DATA_REQUEST as its type.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import java.util.Properties;

public class SCMCUpdateUserDataRequest extends SCMCRequest
{
    private static final long serialVersionUID = 1L;
    private long aSCMCSessionId;
    /**
     * Properties presumably keyed by the USER_DATA_ strings in SCMCRequest; nothing here checks
     * the keys.
     */
    private Properties aUserData;
    
    public SCMCUpdateUserDataRequest(long aSCMCSessionId,Properties aUserData)
    {
        this.aSCMCSessionId = aSCMCSessionId;
        this.aUserData = aUserData;
    }
    
    public long getSCMCSessionId()
    {
        return aSCMCSessionId;
    }
    
    @Override
    public int getSCMCRequestType()
    {
        return SCMCRequest.SCMC_UPDATE_USER_DATA_REQUEST;
    }
    
    public Properties getUserData()
    {
        return aUserData;
    }
}
