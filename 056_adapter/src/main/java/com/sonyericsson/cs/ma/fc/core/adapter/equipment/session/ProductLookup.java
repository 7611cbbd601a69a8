/*
 * Finds the Product that matches a device's state by querying a ProductInfo repository.
 * resolveProduct first looks the product up by the model number in the device ID, and only if that
 * yields nothing does it try the device's model identifier. Each branch logs its outcome through a
 * logger that is created together with the STRINGS message table in the static initializer. Both
 * lookup methods can return null, so resolveProduct returns null when neither source finds a
 * product.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.equipment.session;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.device.DeviceID;
import com.sonyericsson.cs.ma.domain.device.ModelNumber;
import com.sonyericsson.cs.ma.fc.domain.state.DeviceState;
import com.sonyericsson.cs.ma.fc.domain.product.ModelIdentifier;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma.fc.domain.product.ProductInfo;

class ProductLookup {
    /**
     * Not final, but assigned only at the end of the static initializer, once STRINGS is filled.
     */
    private static LoggerInterface logger;

    private final ProductInfo productRepository;
    private final DeviceState deviceSource;

    /**
     * Eight log texts: 0 and 3 frame a match by model number, 2 reports no match by model number,
     * 1 reports a missing device ID, 5 opens the identifier lookup, 6 reports a match by
     * identifier, 7 prefixes a failed identifier, and 4 reports a missing identifier.
     */
    private static final String[] STRINGS;

    static {
        // Decodes the XOR-encoded message texts and then creates the logger.
        String[] texts = new String[8];
        String[] target = texts;
        int index = 0;
        String encoded = "";
        int nextStep = -1;
        // Each pass decodes one string into the next slot, and step selects which slot comes next.
        decode: while (true) {
            int step = nextStep;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int phase = 1;
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int offset = position;
                    while (true) {
                        char ch = work[offset];
                        int key;
                        switch (position % 5) {
                            case 0:
                                key = 82;
                                break;
                            case 1:
                                key = 76;
                                break;
                            case 2:
                                key = 126;
                                break;
                            case 3:
                                key = 44;
                                break;
                            default:
                                key = 15;
                                break;
                        }
                        work[offset] = (char) (ch ^ key);
                        position++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        offset = limit;
                    }
                    phase = 1;
                    continue;
                }
                if ((limit = limit) <= position) {
                    String text = new String(buffer).intern();
                    int offset = limit;
                    // Default fills slot 0, cases 0 to 5 fill slots 1 to 6, and case 6 fills slot
                    // 7 and then publishes the table and creates the logger.
                    switch (step) {
                        case 0:
                            target[index] = text;
                            target = texts;
                            index = 2;
                            encoded = "";
                            nextStep = 1;
                            continue decode;
                        case 1:
                            target[index] = text;
                            target = texts;
                            index = 3;
                            encoded = "";
                            nextStep = 2;
                            continue decode;
                        case 2:
                            target[index] = text;
                            target = texts;
                            index = 4;
                            encoded = "";
                            nextStep = 3;
                            continue decode;
                        case 3:
                            target[index] = text;
                            target = texts;
                            index = 5;
                            encoded = "";
                            nextStep = 4;
                            continue decode;
                        case 4:
                            target[index] = text;
                            target = texts;
                            index = 6;
                            encoded = "";
                            nextStep = 5;
                            continue decode;
                        case 5:
                            target[index] = text;
                            target = texts;
                            index = 7;
                            encoded = "";
                            nextStep = 6;
                            continue decode;
                        case 6:
                            target[index] = text;
                            STRINGS = texts;
                            logger = LoggingHandler.createLogger();
                            break decode;
                        default:
                            target[index] = text;
                            target = texts;
                            index = 1;
                            encoded = "";
                            nextStep = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }

    /**
     * Instantiates a new product lookup.
     * @param productRepository the product repository
     * @param device the device
     */
    ProductLookup(ProductInfo productRepository, DeviceState device) {
        // Neither argument is checked for null, but every lookup reads both of them.
        this.productRepository = productRepository;
        this.deviceSource = device;
    }

    Product resolveProduct() {
        Product product = findProductByModel();
        // The identifier lookup runs only when the model lookup returns null, so a match by model
        // number always wins.
        if (product == null) {
            product = findProductByIdentity();
        }
        return product;
    }

    Product findProductByModel() {
        Product product = null;

        DeviceID deviceID = deviceSource.getDeviceId();
        // Without a device ID no model number is available, so the method returns null and
        // resolveProduct falls back to the identifier lookup.
        if (deviceID != null) {
            ModelNumber modelNumber = deviceID.getModelNumber();
            product = productRepository.findByModelNumber(modelNumber);
            if (product != null) {
                logger.debug(STRINGS[0] + modelNumber.toString() + STRINGS[3] + product);
                // In the normal case (debugMode 0) a match returns here; with the flag set, the
                // miss message below is logged as well and the same product is still returned.
                if (EquipmentSession.debugMode == 0) {
                    return product;
                }
            }
            // Reached when the repository found nothing for this model number, or when a match
            // fell through because the debug flag is set.
            logger.debug(STRINGS[2] + modelNumber.toString());
        } else {
            logger.debug(STRINGS[1]);
        }
        return product;
    }

    Product findProductByIdentity() {
        logger.debug(STRINGS[5]);

        Product product;
        // The device state's product info serves as the model identifier for the second lookup.
        ModelIdentifier productIdentifier = deviceSource.getProductInfo();
        if (productIdentifier != null) {
            product = productRepository.findByModelIdentifier(productIdentifier);
            if (product != null) {
                logger.debug(STRINGS[6]);
            } else {
                logger.debug(STRINGS[7] + productIdentifier + "");
            }
        } else {
            logger.debug(STRINGS[4]);
            // Set explicitly so that, with no identifier available, resolveProduct ends with null.
            product = null;
        }
        // Null here means both strategies failed when this is called from resolveProduct.
        return product;
    }

}
