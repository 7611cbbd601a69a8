/*
 * Synchronises the local product database with the server's product synch list. getProductSynchs
 * gets the synch records from the source that SynchClientFactory picks. requestProductUpdates
 * turns them into icon tasks plus at most one ProductRequest, sends all of them in one batch and
 * stores any products it receives. removeObsoleteProducts then deletes local products the list no
 * longer names. The monitor given at construction is opened and closed around the whole run.
 */
package com.sonyericsson.cs.ma.b.synch;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.client.errors.SyncErrorCodes;
import com.sonyericsson.cs.ma.icon.IconSync;
import com.sonyericsson.cs.ma.fc.localdb.IconSynchRecord;
import com.sonyericsson.cs.ma.fc.localdb.ProductSynchRecord;
import com.sonyericsson.cs.ma.fc.localdb.ProductTable;
import com.sonyericsson.cs.ma.fc.localdb.SynchRecordFactory;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataGetProductKey;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIconSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProduct;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProductSynch;
import com.sonyericsson.cs.ma3.serviceclient.core.connection.tasks.RequestTask;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ProductSynchronizer {
    private static final LoggerInterface log = LoggingHandler.createLogger();

    /**
     * Log and status texts used by index; the static block fills the table once when the class
     * loads, and every index used below must be smaller than the table's length.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    private final ProgressMonitor monitor;

    public ProductSynchronizer(ProgressMonitor monitor) {
        this.monitor = monitor;
    }

    /**
     * Reverses the XOR masking of an entry of the string table.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // Each character is XORed with one of five masks chosen by its position modulo 5, so
            // the masks repeat every five characters and the length stays the same.
            switch (i % 5) {
            case 0:
                mask = 24;
                break;
            case 1:
                mask = 57;
                break;
            case 2:
                mask = 54;
                break;
            case 3:
                mask = 58;
                break;
            default:
                mask = 92;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Gets the product synch records, requests the related updates and removes obsolete local products.
     */
    public void getProductSynchs() throws com.sonyericsson.cs.ma.common.status.StatusException {
        log.info(STRINGS[8]);
        // Passes -1 as the total work; done() is called in the finally block, so the monitor is
        // closed on success and on every exception.
        monitor.beginTask(com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages.SynchIdentificationScriptMethod_CheckingForUpdates,
                -1, false);
        // The source is created anew on each call, so a change to the loader setting takes effect
        // on the next run.
        ProductSynchSource synchClient = SynchClientFactory.create();
        try {
            DataProductSynch[] productSynchs = synchClient.getProductSynchs();
            // Updates are stored before removal runs; removal then keeps only the local products
            // whose ID, version and last update appear in this same synch list.
            requestProductUpdates(synchClient, productSynchs);
            removeObsoleteProducts(productSynchs);
            log.debug(STRINGS[7]);
        } catch (Exception e) {
            // A ProductSyncException already carries its own status and message, so it is rethrown
            // unchanged rather than wrapped a second time.
            if (e instanceof ProductSyncException) {
                throw (ProductSyncException) e;
            }
            // Any other failure is wrapped in an ERROR status that keeps the cause, with the class
            // name as plug-in ID.
            Status status = new Status(IStatus.ERROR, getClass().getName(),
                    STRINGS[2], e);
            throw new ProductSyncException(status,
                    com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages.ERROR_APP_SYNCHPRODUCTS_LOCALDB);
        } finally {
            monitor.done();
        }
    }

    /**
     * Requests the updates for each product synch and the related icon (if any).
     * @param synchClient The synch client
     * @param productSynchs the synch records each describing one product
     * @throws ProductSyncException if a product synch has no usable synch record
     */
    void requestProductUpdates(ProductSynchSource synchClient, DataProductSynch[] productSynchs)
            throws com.sonyericsson.cs.ma3.transport.client.TransportException, java.sql.SQLException,
            com.sonyericsson.cs.ma3.serviceclient.core.exceptions.ServiceClientException,
            com.sonyericsson.cs.ma3.serviceclient.core.connection.errors.ResponseException,
            ProductSyncException {
        // Maps each product ID to its usable icon synch record; a later synch with the same ID
        // replaces the earlier entry.
        Hashtable<Long, IconSynchRecord> synchRecords = new Hashtable<Long, IconSynchRecord>();
        for (DataProductSynch synch : productSynchs) {
            // Synchs carrying an icon error are logged and skipped without aborting the run, so
            // they get neither an icon task nor a product key.
            if (synch.aIconSynch instanceof DataIconSynchError) {
                log.error(com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes.EC_A3_03B, STRINGS[0]
                        + synch.aId + STRINGS[6] + synch.aIconSynch);
                continue;
            }
            IconSynchRecord iconSynch = SynchRecordFactory.create(synch);
            // A record that can't be created or that reports an error aborts the whole update
            // before any request is sent.
            if ((iconSynch != null) && (!iconSynch.hasError())) {
                synchRecords.put(synch.aId, iconSynch);
                continue;
            }
            Status status = new Status(IStatus.ERROR, getClass().getName(), STRINGS[2]);
            throw new ProductSyncException(status, STRINGS[1]);
        }
        List<RequestTask> iconTasks = IconSync.collectIconTasks(synchRecords);

        ProductRequest productRequest = buildKeyRequest(synchRecords);
        String logMsg = STRINGS[3];
        RequestTask[] allTasks;
        // Icon tasks fill the leading slots and the product request, if any, takes the last one.
        // For example, 3 icon tasks give an array of 4 with the product request at index 3.
        if (productRequest != null) {
            int length = iconTasks.size();
            allTasks = new RequestTask[length + 1];
            allTasks[length] = productRequest;
            logMsg += productRequest.getProductCount();
        } else {
            logMsg += "";
            allTasks = new RequestTask[iconTasks.size()];
        }
        for (int i = 0; i < iconTasks.size(); i++) {
            allTasks[i] = iconTasks.get(i);
        }
        logMsg += STRINGS[5] + iconTasks.size() + STRINGS[4];
        log.info(logMsg);
        // The batch runs with a silent monitor, so the caller's monitor shows no progress for it.
        synchClient.processTasks(allTasks, new com.sonyericsson.cs.generic.progress.SilentProgressMonitor());
        // Icons are synchronised only after every response has reached its task, and products are
        // read from the request only after handleResponse has filled them in.
        IconSync.syncIcons(iconTasks);
        if (productRequest != null) {
            verifyLocalProducts(productRequest.getProducts());
        }
    }

    void verifyLocalProducts(DataProduct[] products) throws java.sql.SQLException {
        // Checks each received product against the local database
        for (DataProduct product : products) {
            // A product is stored only when the table has no entry with the same ID, version
            // number and last update; a failed store is logged and the loop goes on.
            if (!ProductTable.contains(product.aId, product.aProductVersionNumber, product.aProductLastUpdated)) {

                String productDescription = product.getName() + STRINGS[10] + product.aId + "";
                if (ProductTable.store(product)) {
                    log.debug(STRINGS[11] + productDescription);
                } else {
                    log.error(SyncErrorCodes.EC_A6_004, STRINGS[9] + productDescription);
                }
            }
        }
    }

    /**
     * Builds one key for each ProductSynchRecord that needs a product update and ignores other
     * record types. Key order follows the Hashtable enumeration, which is unspecified. Returns
     * null instead of an empty request, so the caller leaves the product request out of the batch.
     */
    static ProductRequest buildKeyRequest(Hashtable<Long, IconSynchRecord> synchRecords) {
        ArrayList<DataGetProductKey> productKeys = new ArrayList<DataGetProductKey>();
        Enumeration<IconSynchRecord> enumeration = synchRecords.elements();
        while (enumeration.hasMoreElements()) {
            Object element = enumeration.nextElement();
            if (element instanceof ProductSynchRecord) {
                ProductSynchRecord synchRecord = (ProductSynchRecord) element;
                if (synchRecord.needsProductUpdate()) {
                    DataProductSynch productSynch = synchRecord.getProductSynch();
                    productKeys.add(new DataGetProductKey(productSynch.aId, productSynch.aProductVersionNumber,
                            productSynch.aProductLastUpdated, productSynch.aSecurePass));
                }
            }
        }
        if (productKeys.isEmpty()) {
            return null;
        }
        DataGetProductKey[] keys = new DataGetProductKey[productKeys.size()];
        productKeys.toArray(keys);
        return new ProductRequest(keys);
    }

    /**
     * Compares the given product synch records with the local product database, and
     * deletes local products which have no record with the same ID, version number and last update.
     *
     * @param products
     *            the product ID:s, version numbers and last updates to keep
     */
    public void removeObsoleteProducts(DataProductSynch[] products) throws java.sql.SQLException {
        DataProduct[] localProducts = ProductTable.getAll();

        // Each local product is compared with every synch record, and an empty synch array deletes
        // all local products. For example, a local product with ID 7 and version 2 is deleted when
        // the only record for ID 7 has version 3.
        for (DataProduct localProduct : localProducts) {
            boolean deleteProduct = true;

            for (DataProductSynch product : products) {
                if ((localProduct.aId == product.aId)
                        && (localProduct.aProductVersionNumber == product.aProductVersionNumber)
                        && (localProduct.aProductLastUpdated == product.aProductLastUpdated)) {
                    deleteProduct = false;
                    break;
                }
            }

            if (deleteProduct) {
                log.trace(STRINGS[14] + localProduct.aId + STRINGS[12]
                        + localProduct.aProductVersionNumber + STRINGS[13] + localProduct.aProductLastUpdated);
                ProductTable.delete(localProduct);
            }
        }
    }
}
