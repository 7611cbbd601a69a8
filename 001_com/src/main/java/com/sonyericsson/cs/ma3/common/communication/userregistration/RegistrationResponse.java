/*
 * Server response holding one integer registration result that the constructor fixes and
 * isRegistrationSuccessful returns unchanged, as an int rather than a boolean.
 */
package com.sonyericsson.cs.ma3.common.communication.userregistration;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

public class RegistrationResponse extends ServerResponse
{

    private static final long serialVersionUID = 1L;

    private int aRegistrationSuccess;
    
    public RegistrationResponse(final int pRegSuccess)
    {
        aRegistrationSuccess = pRegSuccess;
    }
    
    public int isRegistrationSuccessful()
    {
        return aRegistrationSuccess;
    }
    
}
