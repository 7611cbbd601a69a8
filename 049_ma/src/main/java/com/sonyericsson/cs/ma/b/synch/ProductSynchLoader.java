/*
 * Serves product synch, product and icon requests from two lists downloaded over URLs, instead of
 * sending each request to the server. getProductSynchs and getProducts fetch the synch list and
 * the product list on first use through UrlObjectifier and cache them in fields, so later calls
 * reuse the same data. processTasks walks the pending requests and answers each one by its type
 * from the cached lists, advancing the progress monitor by one per task. The synch list must be
 * loaded through getProductSynchs before a ProductSynchListRequest is processed, while product and
 * icon answers load the product list themselves.
 */
package com.sonyericsson.cs.ma.b.synch;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.icon.IconTask;
import com.sonyericsson.cs.ma.servicehandler.ProductSynchListRequest;
import com.sonyericsson.cs.ma.servicehandler.ScriptRequest;
import com.sonyericsson.cs.ma3.client.exception.ClientException3;
import com.sonyericsson.cs.ma3.common.communication.objectifiers.UrlObjectifier;
import com.sonyericsson.cs.ma3.common.communication.objectifiers.Objectifier;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetIconResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetProductResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetProductSynchListResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetScriptResponse;
import com.sonyericsson.cs.ma3.common.data.ng.IconInfo;
import com.sonyericsson.cs.ma3.common.data.ng.ProductInfoList;
import com.sonyericsson.cs.ma3.common.data.ng.ProductSynchInfo;
import com.sonyericsson.cs.ma3.common.data.ng.ProductSynchInfoList;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIcon;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProduct;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProductSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.serviceclient.core.connection.ServiceClient;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.PendingRequest;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads Product Synch list and products data, and sets the status of the synch tasks to simulate data download.
 * 
 */
class ProductSynchLoader implements ProductSynchSource {

    private static final LoggerInterface logger = LoggingHandler.createLogger();

    /**
     * Cached synch list: null until getProductSynchs succeeds, and kept from then on without
     * reloading.
     */
    private ProductSynchInfoList synchList;
    /**
     * The client builds both download URLs from the objectifier, and the same objectifier is
     * handed to each UrlObjectifier that turns downloaded data into objects.
     */
    private final ServiceClient client;
    private final Objectifier objectifier;
    /**
     * Cached product list, filled lazily by getProducts; findIcon also searches its icon entries.
     */
    private ProductInfoList productList;

    /** Texts for log and exception messages, decoded when the class is loaded. */
    private static final String[] MESSAGES;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
        MESSAGES = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                // Each character is XORed with a key picked by its position modulo 5, so the key
                // sequence repeats every five characters and positions 3 and 4 share a key.
                switch (pos % 5) {
                    case 0:
                        key = 36;
                        break;
                    case 1:
                        key = 33;
                        break;
                    case 2:
                        key = 27;
                        break;
                    case 3:
                        key = 41;
                        break;
                    default:
                        key = 41;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            MESSAGES[index] = new String(chars).intern();
        }
    }

    ProductSynchLoader(ServiceClient aClient, Objectifier aObjectifier) {
        client = aClient;
        objectifier = aObjectifier;

    }

    String getSynchUrl() {
        return client.getSynchUrl(objectifier);
    }

    private String getProductUrl() {
        return client.getProductUrl(objectifier);
    }

    /**
     * Fetches the entire list of product/script synchronization information.
     * 
     * @return list containing product / script synch informations.
     * @throws Exception
     *             if the data download fails.
     */
    private ProductSynchInfoList fetchSynchList() throws Exception {
        // A malformed URL string throws here, and getProductSynchs wraps that in a
        // ClientException3 like any other download failure.
        URL url = new URL(getSynchUrl());
        // ProductSynchInfoList.class here and the cast on the returned object must name the same
        // type.
        UrlObjectifier reader = new UrlObjectifier(url, objectifier,
            ProductSynchInfoList.class, true);

        logger.debug(MESSAGES[0] + url + "");
        return (ProductSynchInfoList) reader.fetch();
    }

    /**
     * Fetches the list of product information.
     * 
     * @return list containing product informations.
     * @throws Exception
     *             if the data download fails.
     */
    private ProductInfoList fetchProductList() throws Exception {
        URL url = new URL(getProductUrl());
        // Same pattern as fetchSynchList, with ProductInfoList as the expected type.
        UrlObjectifier reader = new UrlObjectifier(url, objectifier,
            ProductInfoList.class, true);

        logger.debug(MESSAGES[0] + url + "");
        return (ProductInfoList) reader.fetch();
    }

    @Override
    public void processTasks(PendingRequest[] tasks, ProgressMonitor progress)
            throws ClientException3, UserCanceledException {

        logger.debug(MESSAGES[2]);

        // Tasks are answered one at a time in array order; an unsupported type stops the loop with
        // a RuntimeException before progress is counted for it, so the tasks after it stay
        // unanswered.
        for (PendingRequest task : tasks) {
            if (task instanceof ScriptRequest) {
                logger.debug(MESSAGES[4] + task);
                // Script requests get an empty DataScript array rather than downloaded data.
                task.handleResponse(new GetScriptResponse(new DataScript[0]));
            }
            else if (task instanceof IconTask) {
                handleIconTask((IconTask) task);
            }
            else if (task instanceof ProductRequest) {
                handleProductTask((ProductRequest) task);
            }
            else if (task instanceof ProductSynchListRequest) {
                handleSynchListTask((ProductSynchListRequest) task);
            }
            else {
                throw new RuntimeException(MESSAGES[3] + task.getClass().getName());
            }
            // One unit of work per answered task, so a monitor sized to tasks.length reaches its
            // total only if every task is handled.
            progress.worked(1);
        }
    }

    /**
     * Precondition: synchList must already be set by getProductSynchs, because unlike the product
     * path this method does not fetch it.
     */
    void handleSynchListTask(ProductSynchListRequest aTask) {
        List<DataProductSynch> synchs = new ArrayList<DataProductSynch>();
        for (ProductSynchInfo info : synchList.getList()) {
            synchs.add(info);
        }
        logger.debug(MESSAGES[8] + synchs.size() + MESSAGES[9]);
        aTask.handleResponse(new GetProductSynchListResponse(synchs.toArray(new DataProductSynch[synchs.size()])));// new to avoid type erasure
    }

    void handleIconTask(IconTask aTask) throws ClientException3 {
        // findIcon returns null when the id is not in the product list, and that null becomes the
        // response's icon.
        DataIcon icon = findIcon(aTask.getIconId());
        aTask.handleResponse(new GetIconResponse(icon));
    }

    void handleProductTask(ProductRequest aTask) throws ClientException3 {
        // Loads the product list on first use; a download failure propagates as ClientException3
        // before any response is set.
        DataProduct[] products = getProducts();
        logger.debug(MESSAGES[8] + products.length + MESSAGES[7]);
        aTask.handleResponse(new GetProductResponse(products));
    }

    private DataIcon findIcon(long aIconId) throws ClientException3 {
        // Called only to fill productList; the returned array is discarded.
        if (productList == null) {
            getProducts();
        }
        // Linear search in list order; the first icon with a matching id is returned, so later
        // entries with the same id are never reached.
        for (IconInfo info : productList.getIconInfoList()) {
            if (aIconId == info.getIcon().aIconId) {
                return info.getIcon();
            }
        }
        logger.info(MESSAGES[6] + aIconId + MESSAGES[5]);
        return null;
    }

    @Override
    public DataProductSynch[] getProductSynchs() throws ClientException3 {
        // A failed fetch leaves synchList null, so the next call tries the download again, while a
        // successful result is kept for the lifetime of this object.
        if (synchList == null) {
            try {
                synchList = fetchSynchList();
            }
            catch (Exception e) {
                // Any exception from URL building, download or parsing is reduced to its message
                // plus error code -1, and the original exception is not attached as the cause.
                throw new ClientException3(MESSAGES[10] + e.getMessage(), -1);
            }
        }
        // Each call copies the cached list into a new array.
        return synchList.getList().toArray(new DataProductSynch[synchList.getList().size()]);
    }

    DataProduct[] getProducts() throws ClientException3 {
        // Same lazy loading with retry on failure as getProductSynchs, applied to the product
        // list.
        if (productList == null) {
            try {
                productList = fetchProductList();
            }
            catch (Exception e) {
                throw new ClientException3(MESSAGES[1] + e.getMessage(), -1);
            }
        }
        return productList.getList().toArray(new DataProduct[productList.getList().size()]);
    }

}
