/*
 * Brings back the activation dongle fetched by a get call. The constructor keeps the given object
 * as is, so a null passed in is returned by the getter.
 */
package com.sonyericsson.cs.ma3.common.communication.admin.dongle;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma.domain.dongle.ActivationDongle;

public class GetActivationDongleResponse extends ServerResponse
{
    private static final long serialVersionUID = 1L;

    private final ActivationDongle aActivationDongle;

    public GetActivationDongleResponse(final ActivationDongle aActivationDongle)
    {
        this.aActivationDongle = aActivationDongle;
    }

    public ActivationDongle getActivationDongle()
    {
        return this.aActivationDongle;
    }
}
