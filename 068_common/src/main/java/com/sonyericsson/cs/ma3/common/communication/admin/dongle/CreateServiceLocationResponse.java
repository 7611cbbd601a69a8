/*
 * Returns the service location produced by the create call. The constructor stores it as given,
 * with no null check, and the getter hands back that same reference.
 */
package com.sonyericsson.cs.ma3.common.communication.admin.dongle;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma.domain.dongle.ServiceLocation;

public class CreateServiceLocationResponse extends ServerResponse
{
    private static final long serialVersionUID = 1L;

    private final ServiceLocation aServiceLocation;

    public CreateServiceLocationResponse(final ServiceLocation aServiceLocation)
    {
        this.aServiceLocation = aServiceLocation;
    }

    public ServiceLocation getServiceLocation()
    {
        return this.aServiceLocation;
    }
}
