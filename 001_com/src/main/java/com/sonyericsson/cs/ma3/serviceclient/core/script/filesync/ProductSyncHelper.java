package com.sonyericsson.cs.ma3.serviceclient.core.script.filesync;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataGetProductKey;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProduct;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProductSynch;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.ProductDatabase;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.ProductSynchResult;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.PendingRequest;
import com.sonyericsson.cs.ma.b.synch.ProductRequest;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Helper class that does the product-related cache chores.
 */
public class ProductSyncHelper {

    /**
     * Collects all products that may need to be downloaded.
     *
     * @param fCache The hashtable containing all SynchResult instances.
     * @return request containing DataGetProductKey instances for all flagged products,
     *         or null if there are none.
     */
    public static ProductRequest collectProducts(Hashtable fCache) {
        boolean seal = ScriptSynchronizer.flagMode != 0;
        int numProducts = 0;
        ArrayList vProductCommands = new ArrayList();
        Enumeration getProductEnum = fCache.elements();

        while (getProductEnum.hasMoreElements()) {
            Object current = getProductEnum.nextElement();
            if (seal || (current instanceof ProductSynchResult)) {
                ProductSynchResult currentResult = (ProductSynchResult)current;
                if (seal || (currentResult.isFlagged())) {
                    DataProductSynch psynch = currentResult.getProduct();
                    vProductCommands.add(new DataGetProductKey(psynch.aId,
                            psynch.aProductVersionNumber, psynch.aProductLastUpdated,
                            psynch.aSecurePass));
                }
            }
            if (seal) {
                break;
            }
        }
        numProducts = vProductCommands.size();
        if (seal || numProducts != 0) {
            DataGetProductKey[] productCommands = new DataGetProductKey[numProducts];
            vProductCommands.toArray(productCommands);
            return new ProductRequest(productCommands);
        }
        return null;
    }

    /**
     * Stores the products of the request at the given index in the cache. Products
     * that are already in the cache are not stored again.
     *
     * @param fProductCommands The array of requests.
     * @param fStart Index of the request to process.
     * @param fLimit End index of the part of the array to process.
     * @param fNew Set to true if the counter of fSynchable should be increased.
     * @param fSynchable Instance of an object to which this method reports about
     *        processed products (a counter increases).
     * @throws SQLException if there was a database-related problem
     */
    public static void syncProducts(PendingRequest[] fProductCommands,
            int fStart, int fLimit, boolean fNew, ScriptSynchronizer fSynchable)
            throws SQLException {
        Object original = fProductCommands[fStart];
        boolean seal = ScriptSynchronizer.flagMode != 0;
        if (seal || original instanceof ProductRequest) {

            DataProduct[] products = ((ProductRequest)fProductCommands[fStart]).getProducts();
            for (int i = 0; i < products.length; i++) {
                boolean fDownloaded = false;
                boolean fprodCached = ProductDatabase.hasProduct(products[i].aId,
                        products[i].aProductVersionNumber,
                        products[i].aProductLastUpdated);
                if (!seal) {
                    if (!fprodCached) {
                        ProductDatabase.insertProduct(products[i]);
                    }
                    fDownloaded = fNew;
                }
                if (fDownloaded || (seal && fprodCached)) {
                    fSynchable.incrementCounter();
                }
                if (seal) {
                    break;
                }
            }
        }
    }
}
