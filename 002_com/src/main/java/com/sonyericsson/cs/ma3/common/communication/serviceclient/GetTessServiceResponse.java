/*
 * Response wrapping one service composition object, which getService returns as given; it extends
 * ServerResponse directly, not ServerResponse_ServiceClient as SelectedTessServiceResponse does.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServiceComposition;

public class GetTessServiceResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    private DataServiceComposition aService;

    public GetTessServiceResponse(final DataServiceComposition pService) {

        this.aService = pService;
    }

    public DataServiceComposition getService() {

        return this.aService;
    }
}
