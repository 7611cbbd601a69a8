package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

/**
 * <b>Purpose:</b> Checks whether the registered user is SEMC internal user or not.
 */
@SuppressWarnings("PMD.EmptyNonPrivateMethod")
public class IsSemcInternalUserRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    @Override
    public String getProcedureName() {

        // Uses a PROCEDURE_ prefix rather than the SERVICE_ prefix of most requests here.
        return "PROCEDURE_IS_SEMC_INTERNAL_USER";
    }

}
