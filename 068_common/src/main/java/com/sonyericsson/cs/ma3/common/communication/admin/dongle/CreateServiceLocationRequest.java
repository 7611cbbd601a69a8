/*
 * Asks the server to create the given service location under the procedure name
 * CREATE_SERVICE_LOCATION. The location is fixed at construction.
 */
package com.sonyericsson.cs.ma3.common.communication.admin.dongle;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma.domain.dongle.ServiceLocation;

public class CreateServiceLocationRequest extends ClientRequest
{
    private static final long serialVersionUID = 1L;

    private final ServiceLocation aServiceLocation;

    public CreateServiceLocationRequest(final ServiceLocation aServiceLocation)
    {
        this.aServiceLocation = aServiceLocation;
    }

    public ServiceLocation getServiceLocation()
    {
        return this.aServiceLocation;
    }

    @Override
    public String getProcedureName()
    {
        return "CREATE_SERVICE_LOCATION";
    }

    /**
     * Builds the text from the location's own toString, so a null location prints as null inside
     * the brackets.
     */
    @Override
    public String toString()
    {
        return "CreateServiceLocationRequest [aDataServiceLocation=" + this.aServiceLocation + "]";
    }
}
