/*
 * Asks the server, under the procedure name GET_ACTIVATION_DONGLE, for one activation dongle
 * identified by its numeric id. The id is fixed at construction and read back unchanged.
 */
package com.sonyericsson.cs.ma3.common.communication.admin.dongle;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

public class GetActivationDongleRequest extends ClientRequest
{
    private static final long serialVersionUID = 1L;

    private final long aActivationDongleId;

    public GetActivationDongleRequest(final long aActivationDongleId)
    {
        this.aActivationDongleId = aActivationDongleId;
    }

    public long getActivationDongleId()
    {
        return this.aActivationDongleId;
    }

    @Override
    public String getProcedureName()
    {
        return "GET_ACTIVATION_DONGLE";
    }
}
