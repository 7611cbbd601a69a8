/*
 * Fetches the service composition for a local session through a SyncSessionApi. It asks the
 * handler for the matching request, sends it with applyResults, then reads the composition from
 * whichever of the two request types came back.
 */
package com.sonyericsson.cs.ma.servicehandler;

import com.sonyericsson.cs.ma.fc.localdb.LocalDbSession;
import com.sonyericsson.cs.ma3.client.exception.ServiceClientException;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServiceComposition;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServiceCompositionResult;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.AbstractRequest;

public class ServiceCompositionFetcher {
    private final SyncSessionApi synchHandler;

    public ServiceCompositionFetcher(SyncSessionApi synchHandler) {
        this.synchHandler = synchHandler;
    }

    /**
     * Returns null when the request is neither type, or when a TessServiceTask reports the service
     * as not accessible.
     */
    public DataServiceComposition fetchComposition(LocalDbSession session) throws ServiceClientException {
        AbstractRequest synchResult = this.synchHandler.getSynchResult(session);
        this.synchHandler.applyResults(new AbstractRequest[]{synchResult});
        DataServiceComposition composition = null;
        if (synchResult instanceof TessServiceRequest) {
            composition = ((TessServiceRequest) synchResult).getService();
        } else if (synchResult instanceof TessServiceTask) {
            DataServiceCompositionResult[] results = ((TessServiceTask) synchResult).getResults();
            // Only the first result is read, and an empty result array throws
            // ArrayIndexOutOfBoundsException here.
            composition = results[0].getService();
            // The composition read above is discarded when the service is not accessible.
            if (!results[0].isServiceAccessible()) {
                return null;
            }
        }
        return composition;
    }
}
