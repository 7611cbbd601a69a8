/*
 * Returns to the client the activation dongle produced by a create call. The dongle is set once in
 * the constructor and read back through the single getter.
 */
package com.sonyericsson.cs.ma3.common.communication.admin.dongle;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma.domain.dongle.ActivationDongle;

public class CreateActivationDongleResponse extends ServerResponse
{
    private static final long serialVersionUID = 1L;

    private final ActivationDongle aActivationDongle;

    public CreateActivationDongleResponse(final ActivationDongle aActivationDongle)
    {
        this.aActivationDongle = aActivationDongle;
    }

    public ActivationDongle getActivationDongle()
    {
        return this.aActivationDongle;
    }
}
