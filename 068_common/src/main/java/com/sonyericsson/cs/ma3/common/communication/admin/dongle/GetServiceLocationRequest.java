/*
 * Asks the server, under the procedure name GET_SERVICE_LOCATION, for one service location
 * identified by a numeric id that is fixed at construction.
 */
package com.sonyericsson.cs.ma3.common.communication.admin.dongle;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

public class GetServiceLocationRequest extends ClientRequest
{
    private static final long serialVersionUID = 1L;

    private final long aServiceLocationId;

    public GetServiceLocationRequest(final long aServiceLocationId)
    {
        this.aServiceLocationId = aServiceLocationId;
    }

    public long getServiceLocationId()
    {
        return this.aServiceLocationId;
    }

    @Override
    public String getProcedureName()
    {
        return "GET_SERVICE_LOCATION";
    }

    /**
     * Includes the id in the text. For example, id 42 yields GetServiceLocationRequest
     * [aServiceLocationId=42].
     */
    @Override
    public String toString()
    {
        return "GetServiceLocationRequest [aServiceLocationId=" + this.aServiceLocationId + "]";
    }
}
