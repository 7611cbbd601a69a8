package com.sonyericsson.cs.ma.b.synch;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.ma3.client.exception.ClientException3;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProductSynch;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.PendingRequest;

/**
 * Interface that supports products synch.
 */
interface ProductSynchSource {

    /**
     * Processes the given synch tasks.
     *
     * @param tasks Products synch requirement
     * @param progress Progress monitor
     * @throws ClientException3 An error communicating with the content server.
     * @throws UserCanceledException If the user canceled the operation.
     */
    void processTasks(PendingRequest[] tasks, ProgressMonitor progress) throws ClientException3,
            UserCanceledException;

    /**
     * Returns the product synch list from a Product Synch source.
     *
     * @return product synch informations.
     * @throws ClientException3 If the download failed.
     * @throws ProductSyncException if unexpected data is downloaded.
     */
    DataProductSynch[] getProductSynchs() throws ClientException3, ProductSyncException;
}
