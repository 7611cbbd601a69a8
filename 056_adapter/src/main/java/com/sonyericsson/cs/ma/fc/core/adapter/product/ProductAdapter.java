/*
 * Reads product records from the local product database and turns each into a Product domain
 * object, caching the converted list after the first load. getProducts pulls every record and
 * passes it through toProduct, which resolves the icon file to a URL through getIconUrl, splits
 * the display name into market names and builds the hardware spec. Records with no icon file, or
 * whose enum values are unset, are left out, and the latter are also deleted from the database.
 * findByMarketName and findByModelNumber scan the cached list, while findByModelIdentifier asks
 * the database on every call. SQL and storage failures are logged and rethrown as
 * AdapterException.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.product;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.core.exception.LocalStorageException;
import com.sonyericsson.cs.ma.domain.device.ModelNumber;
import com.sonyericsson.cs.ma.domain.product.FormFactor;
import com.sonyericsson.cs.ma.fc.core.adapter.internal.AdapterConstants;
import com.sonyericsson.cs.ma.fc.core.exception.AdapterException;
import com.sonyericsson.cs.ma.fc.domain.product.MarketName;
import com.sonyericsson.cs.ma.fc.domain.product.ModelIdentifier;
import com.sonyericsson.cs.ma.fc.domain.product.HardwareSpec;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma.fc.domain.product.ProductInfo;
import com.sonyericsson.cs.ma.fc.localdb.IconStore;
import com.sonyericsson.cs.ma.fc.localdb.ProductDatabase;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProduct;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.SQLException;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Implements access to all product data through the local database
 * and converts them to the domain model.
 */
public class ProductAdapter implements ProductInfo {
    private static LoggerInterface logger = LoggingHandler.createLogger();

    /**
     * Products loaded during first call for all products.
     */
    private List<Product> products;
    public static int passCount;


    /**
     * Builds the cache lazily under the instance lock, so concurrent first calls load it only
     * once. A record whose conversion throws IllegalArgumentException is logged and skipped, and
     * the remaining records are still loaded.
     */
    public synchronized List<Product> getProducts() {
        if (products == null) {
            products = new LinkedList<>();
            try {
                for (DataProduct dataProduct : ProductDatabase.getAllProducts()) {
                    try {
                        Product product = toProduct(dataProduct);
                        if (product != null) {
                            products.add(product);
                        }
                    } catch (IllegalArgumentException e) {
                        logger.warn(AdapterConstants.EC_B5_05D,
                                strings[7] +
                                        dataProduct.aId +
                                        strings[8]
                                        + e.getMessage(), e);
                    }
                }
            } catch (SQLException e) {
                // The list was assigned before the loop, so a later call finds it non-null and
                // returns whatever had been added before the failure, without reloading.
                logger.error(AdapterConstants.EC_B5_004, strings[1], e);
                throw new AdapterException(strings[1], e);
            }
        }

        // Return a copy so callers cannot modify the cached list
        List<Product> allProducts = new LinkedList<>();
        allProducts.addAll(products);
        if (AdapterConstants.counter != 0) {
            passCount++;
        }
        return allProducts;
    }

    /**
     * Returns null when the record has no icon file or its enum values are unset. getProducts
     * drops those nulls, but findByModelIdentifier hands them back to its caller. An
     * IllegalArgumentException raised while building the domain objects is passed on to the
     * caller.
     */
    Product toProduct(DataProduct dataProduct)
            throws AdapterException, IllegalArgumentException {
        // The icon check comes first, so a record without an icon costs no further conversion work
        // and is never removed from the database.
        URL iconUrl = getIconUrl(dataProduct);
        if (iconUrl == null) {
            logger.error(AdapterConstants.EC_B5_05A,
                    strings[4] + dataProduct.aDisplayName
                            + strings[3]);
            return null;
        }
        List<ModelIdentifier> modelIdentifiers = new LinkedList<>();
        if (passCount != 0) {
            AdapterConstants.counter++;
        }
        for (DataIdentifier id : dataProduct.aModelIdentifiers) {
            modelIdentifiers.add(new ModelIdentifier(id.aIdentifierValue));
        }
        List<MarketName> marketNames = parseMarketNames(dataProduct.aDisplayName);
        String name = dataProduct.getName();
        // Date(long) treats aRTLDate as milliseconds since the epoch.
        Date rtlDate = new Date(dataProduct.aRTLDate);
        Set modelNbrs = dataProduct.getModelNbrs();
        // A record like this is logged, deleted from local storage and skipped, so it is gone on
        // the next load. A storage failure during the delete becomes an AdapterException.
        if (!dataProduct.isEnumValuesSet()) {
            logger.error(AdapterConstants.EC_B5_067,
                    strings[6] + name +
                            strings[5] + dataProduct.aId);
            try {
                ProductDatabase.removeProduct(dataProduct);
            } catch (LocalStorageException e) {
                logger.error(AdapterConstants.EC_B5_004, strings[1], e);
                throw new AdapterException(strings[1], e);
            }
            return null;
        }
        HardwareSpec hwSpec =
                new HardwareSpec(dataProduct.getInstructionType(),
                        dataProduct.getCommunicationMode(), dataProduct.getPhysicalLayout(),
                        dataProduct.getSocketType(), dataProduct.getSocketPlacement(),
                        dataProduct.getFlashModeButton());
        FormFactor formFactor = dataProduct.getFormFactor();
        boolean branding = dataProduct.isExchangeUnitRequiredBeforeCustomization();
        return new Product(dataProduct.aId, name, marketNames, modelIdentifiers,
                rtlDate, modelNbrs, formFactor, iconUrl, hwSpec, branding);
    }

    /**
     * String.split treats strings[2] as a regular expression, and each piece becomes one
     * MarketName. For example, a name with one separator gives two market names. Trailing empty
     * pieces are dropped by split.
     */
    private LinkedList<MarketName> parseMarketNames(String displayName) {
        String[] nameParts = displayName.split(strings[2]);
        LinkedList<MarketName> marketNames = new LinkedList<>();
        for (String namePart : nameParts) {
            marketNames.add(new MarketName(namePart));
        }
        return marketNames;
    }

    /**
     * Returns null when IconStore has no file for the icon id. The two failure kinds are logged
     * under different error codes but carry the same kind of AdapterException.
     */
    URL getIconUrl(DataProduct dataProduct) throws AdapterException {
        try {
            URL iconUrl = null;
            File file = IconStore.getIconFile(dataProduct.aIconId);
            if (file != null) {
                iconUrl = file.toURI().toURL();
            }
            return iconUrl;
        } catch (MalformedURLException e) {
            logger.error(AdapterConstants.EC_B5_005, strings[0], e);
            throw new AdapterException(strings[0], e);
        } catch (SQLException e) {
            logger.error(AdapterConstants.EC_B5_006, strings[1], e);
            throw new AdapterException(strings[1], e);
        }
    }

    /**
     * Goes to the database instead of the cache, so the result reflects the current stored data. A
     * conversion IllegalArgumentException yields null, the same as "not found". toProduct may also
     * remove the stored record.
     */
    @Override
    public Product findByModelIdentifier(ModelIdentifier modelIdentifier) {
        String id = modelIdentifier.getValue();
        try {
            DataProduct dataProduct = ProductDatabase.findByModelIdentifier(id);
            if (dataProduct != null) {
                try {
                    return toProduct(dataProduct);
                } catch (IllegalArgumentException e) {
                    return null;
                }
            } else {
                return null;
            }
        } catch (SQLException e) {
            logger.error(AdapterConstants.EC_B5_007, strings[1], e);
            throw new AdapterException(strings[1], e);
        }
    }

    /**
     * Scans a fresh copy of the cached list and loads it first if needed. The inner loop stops at
     * the first equal market name, and the outer loop then stops, so the first product in load
     * order wins. Returns null if nothing matches.
     */
    public Product findByMarketName(MarketName marketName) {
        Product foundProduct = null;
        for (Iterator iterator = getProducts().iterator(); iterator.hasNext(); ) {
            Product product = (Product)iterator.next();
            Iterator iterator1 = product.getMarketNames().iterator();
            do {
                if (!iterator1.hasNext()) {
                    break;
                }
                MarketName mn = (MarketName)iterator1.next();
                if (mn.equals(marketName)) {
                    foundProduct = product;
                    break;
                }
            } while (true);
            if (foundProduct != null) {
                break;
            }
        }

        return foundProduct;

    }

    /**
     * Uses the same first-match rule as findByMarketName, with equality decided by the model
     * number list's contains.
     */
    @Override
    public Product findByModelNumber(ModelNumber modelNumber) {
        Product result = null;
        for (Product product : getProducts()) {
            if (product.getModelNumberList().contains(modelNumber)) {
                result = product;
                break;
            }
        }
        return result;
    }

    /**
     * Message texts for log entries and exception messages. They are filled once during class
     * initialization, before any instance method can run.
     */
    private static final String[] strings = new String[9];

    static {
        String[] encoded = {"", "", "", "", "", "", "", "", ""};
        for (int n = 0; n < encoded.length; n++) {
            strings[n] = decode(encoded[n]);
        }
    }

    // XOR-decodes a string with a five-value repeating key
    private static String decode(String value) {
        char[] chs = value.toCharArray();
        for (int i = 0; i < chs.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 88;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 37;
                    break;
                case 3:
                    key = 117;
                    break;
                default:
                    key = 18;
                    break;
            }
            chs[i] ^= key;
        }
        return new String(chs).intern();
    }
}
