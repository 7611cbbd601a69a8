/*
 * Carries a new activation dongle and its PIN and PUK codes to the server under the procedure name
 * CREATE_ACTIVATION_DONGLE. All three values are fixed at construction and only read afterwards.
 */
package com.sonyericsson.cs.ma3.common.communication.admin.dongle;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma.domain.dongle.ActivationDongle;

public class CreateActivationDongleRequest extends ClientRequest
{
    private static final long serialVersionUID = 1L;

    private final ActivationDongle aActivationDongle;
    private final String aPINCode;
    private final String aPUKCode;

    /**
     * Stores each argument as given, without checks, so a null or empty code passes unchanged to
     * whatever handles the request.
     */
    public CreateActivationDongleRequest(final ActivationDongle aActivationDongle, final String aPINCode,
            final String aPUKCode)
    {
        this.aActivationDongle = aActivationDongle;
        this.aPINCode = aPINCode;
        this.aPUKCode = aPUKCode;
    }

    public ActivationDongle getActivationDongle()
    {
        return this.aActivationDongle;
    }

    public String getPINCode()
    {
        return this.aPINCode;
    }

    public String getPUKCode()
    {
        return this.aPUKCode;
    }

    @Override
    public String getProcedureName()
    {
        return "CREATE_ACTIVATION_DONGLE";
    }
}
