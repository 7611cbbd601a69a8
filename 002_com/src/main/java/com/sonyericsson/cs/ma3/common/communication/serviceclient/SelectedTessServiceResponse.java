/*
 * Response wrapping the array of service composition results passed in; getSelectedTessService
 * returns that same array, not a copy.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServiceCompositionResult;

/**
 * Response for <code>SelectedTessServiceRequest</code>.
 */
public class SelectedTessServiceResponse extends ServerResponse_ServiceClient {

    private static final long serialVersionUID = 1L;

    private DataServiceCompositionResult[] aDataServiceCompositionResults;

    public SelectedTessServiceResponse(final DataServiceCompositionResult[] pDataServiceCompositionResults) {

        this.aDataServiceCompositionResults = pDataServiceCompositionResults;
    }

    /**
     * Returns null if the constructor was given null, since nothing checks the argument.
     */
    public DataServiceCompositionResult[] getSelectedTessService() {

        return this.aDataServiceCompositionResults;
    }
}
