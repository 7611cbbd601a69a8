/*
 * Carries out the server side of product synchronisation through ServerCommunicator.
 * getProductSynchs sends one synch list request and turns an error text from it into a
 * ProductSyncException. processTasks sends a batch at once and then hands each response back to
 * its task.
 */
package com.sonyericsson.cs.ma.b.synch;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.ma.servicehandler.ProductSynchListRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProductSynch;
import com.sonyericsson.cs.ma3.serviceclient.core.connection.ServerCommunicator;
import com.sonyericsson.cs.ma3.serviceclient.core.connection.tasks.RequestTask;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Implementation which sends requests to the server.
 */
class RemoteSynchClient implements ProductSynchSource {

    /**
     * Holds the cancel message and the status plug-in ID, filled once by the static block.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = { "", "" };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    /**
     * Reverses the XOR masking of an entry of the string table.
     */
    private static String decode(String encoded) {
        // Each character is XORed with one of five masks chosen by its position modulo 5; the
        // result has the same length.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 66;
                break;
            case 1:
                mask = 2;
                break;
            case 2:
                mask = 120;
                break;
            case 3:
                mask = 114;
                break;
            default:
                mask = 23;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
    public void processTasks(RequestTask[] tasks, ProgressMonitor monitor)
            throws com.sonyericsson.cs.ma3.transport.client.TransportException, UserCanceledException {
        // The whole batch is sent before any response is handled, and results[i] is taken as the
        // response to tasks[i].
        ServerResponse[] results = ServerCommunicator.sendAll(tasks);
        for (int i = 0; i < tasks.length; i++) {
            // Cancellation is checked before each response: responses already handled keep their
            // effect and the rest are never handled.
            if (monitor.isCanceled()) {
                throw new UserCanceledException(STRINGS[0]);
            }
            RequestTask task = tasks[i];
            task.handleResponse(results[i]);
            monitor.worked(1);
        }
    }

    /**
     * Gets the Product synch records provided by the server
     *
     * @return An array of DataProductSynch structures, each describing one product which may have to be
     *         updated.
     * @throws ProductSyncException if the server reports an error
     */
    @Override
    public DataProductSynch[] getProductSynchs()
            throws com.sonyericsson.cs.ma3.transport.client.TransportException, ProductSyncException {
        ProductSynchListRequest productSynchRequest = new ProductSynchListRequest();
        String error = getResponseText(productSynchRequest);

        // handleResponse returns null on success, so any text is the reported error and becomes
        // the status message.
        if (error != null) {
            Status status = new Status(IStatus.ERROR, STRINGS[1], error);
            throw new ProductSyncException(status,
                    com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages.ERROR_APP_SYNCHPRODUCTS_CALL);
        }

        return productSynchRequest.getSynchProducts2();
    }

    private String getResponseText(RequestTask request) throws com.sonyericsson.cs.ma3.transport.client.TransportException {
        ServerResponse response = ServerCommunicator.send(request);
        return request.handleResponse(response);
    }
}
