package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.constants.ClientServerConstants;

/**
 * Asks the server for the filter data: the filter categories the client keeps (FilterDataCommand).
 */
public class GetFilterDataRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;

    public GetFilterDataRequest() {
    }

    @Override
    public String getProcedureName() {
        return ClientServerConstants.PROCEDURE_SERVICE_GET_FILTER_DATA;
    }
}
