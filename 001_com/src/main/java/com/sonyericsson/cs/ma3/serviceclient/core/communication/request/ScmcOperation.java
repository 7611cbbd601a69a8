package com.sonyericsson.cs.ma3.serviceclient.core.communication.request;

import com.sonyericsson.cs.ma3.common.communication.serviceclient.SCMCResponse;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.error.ScmcException;

/**
 * A request to the service card management centre (SCMC), whose responses carry a return code.
 */
public abstract class ScmcOperation extends PendingRequest {

    /** The return code of the response, {@link SCMCResponse#RC_NOT_SET} until one is read. */
    protected int returnCode = SCMCResponse.RC_NOT_SET;

    /**
     * @throws ScmcException when the SCMC did not answer {@link SCMCResponse#RC_OK}
     */
    protected void checkReturnCode() throws ScmcException {
        if (returnCode != SCMCResponse.RC_OK) {
            throw new ScmcException(returnCode);
        }
    }
}
