/*
 * Fetches a voucher code for a device from a remote service and turns the reply into a Label. The
 * constructor reads the voucher policy from the client configuration and builds the service URL
 * from the settings store only when that policy equals 2; otherwise the URL stays null.
 * requestVoucher checks the IMEI and asks ModelUtils whether the model needs a voucher. If it
 * does, requestVoucher sends a GetVoucherRequest through ServiceClient to that URL and hands a
 * GetVoucherResponse to parseResponse. Failures of the request are logged and yield null instead
 * of an exception.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.location;

import com.sonyericsson.cs.common.settings.SettingsStore;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.product.IMEI;
import com.sonyericsson.cs.ma.fc.core.adapter.internal.AdapterConstants;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetVoucherRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetVoucherResponse;
import com.sonyericsson.cs.ma3.common.model.ModelUtils;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.ServiceClient;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.SettingKeys;
import com.sonyericsson.cs.ma3.serviceclient.core.config.ClientConfiguration;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Service class for voucher data.
 * 
 */
public class VoucherService {

    /**
     * Log message texts, filled once at class load by passing each entry through decode; code
     * refers to them by index, so reordering entries changes which message each log call prints.
     */
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode("")
    };

    private static LoggerInterface logger = LoggingHandler.createLogger();

    /** Server URL */
    private final URL serviceUrl;

    /**
     * Decodes a string that is stored XOR-scrambled in the class file.
     * 
     * @param encoded scrambled string
     * @return decoded string
     */
    private static String decode(String encoded) {
        // Each character is XORed with one of five keys picked by its position mod 5, so positions
        // 0 and 5 share a key; applying the same XOR twice restores the input.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 9;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 68;
                    break;
                default:
                    key = 93;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // intern() makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }

    /**
     * Creates a new instance with the default settings.
     * The default settings can be modified by using a configuration file.
     */
    public VoucherService() {
        // Any policy value other than 2 disables the service: serviceUrl stays null and the
        // settings store is not read.
        if (ClientConfiguration.getInstance().getVoucherPolicy() != 2) {
            logger.info(STRINGS[3]);
            serviceUrl = null;
        } else {
            String url = SettingsStore.getString(SettingKeys.VOUCHER_SERVICE_URL);
            URL tmp = null;
            // An absent or empty setting skips URL parsing, and a malformed one is logged and also
            // leaves tmp null, so a bad configured URL does not make the constructor fail.
            if (url != null && !url.isEmpty()) {
                try {
                    tmp = new URL(url);
                } catch (MalformedURLException error) {
                    logger.error(AdapterConstants.EC_B5_052, STRINGS[1]
                            + url + STRINGS[0] + error.getMessage(), error);
                }
            }
            // The temporary lets the final field be assigned exactly once on every path, including
            // after the catch.
            serviceUrl = tmp;
            if (serviceUrl != null) {
                logger.info(STRINGS[2] + serviceUrl);
            } else {
                logger.info(STRINGS[4]);
            }
        }
    }

    /**
     * Tells whether the service is available for usage; this implementation always answers no.
     * 
     * @return always <code>false</code>
     */
    public boolean isAvailable() {
        // requestVoucher does not consult this method, so it still sends requests for models that
        // need a voucher.
        return false;
    }

    /**
     * Requests a voucher from the service.
     * 
     * @param imei the end product IMEI
     * @param siteId identifier sent along with the request
     * @return Voucher value or <code>null</code> if no voucher was received
     */
    public Label requestVoucher(IMEI imei, long siteId) {
        if (imei == null) {
            logger.error(AdapterConstants.EC_B5_050, STRINGS[7]);
            return null;
        }

        // Only models for which ModelUtils.requiresVoucher answers true reach the service; others
        // fall through to a debug log and null.
        if (ModelUtils.requiresVoucher(imei.getModelNumber().toString())) {
            GetVoucherRequest request = new GetVoucherRequest(imei.toString(), siteId);
            try {
                ServerResponse response = ServiceClient.sendRequest(serviceUrl, request);
                // instanceof is also false for a null response, so a null reply is logged here
                // instead of reaching the cast.
                if (!(response instanceof GetVoucherResponse)) {
                    logger.error(AdapterConstants.EC_B5_051, STRINGS[8]
                            + response);
                    return null;
                }
                return parseResponse((GetVoucherResponse) response);
            } catch (Exception exc) {
                logger.error(AdapterConstants.EC_B5_054, STRINGS[9]
                        + exc.getMessage(), exc);
                return null;
            }
        }
        logger.debug(STRINGS[6] + imei.getModelNumber().toString() + STRINGS[5]);
        return null;
    }

    /**
     * Parse GetVoucherResponse
     * 
     * @param response voucher response from the service
     * @return parse result as application level object
     */
    Label parseResponse(GetVoucherResponse response) {

        // Code 1 is the only success case; codes 2 to 5 are logged at debug level, and any other
        // code falls through the default, all yielding null.
        switch (response.getResponse()) {
            case 1:
                final String voucherCode = response.getVoucherCode();
                // A success code carrying a null or empty voucher code is treated as an error
                // rather than wrapped in a Label.
                if (voucherCode == null || voucherCode.isEmpty()) {
                    logger.error(AdapterConstants.EC_B5_053, STRINGS[14]);
                    return null;
                }
                logger.info(STRINGS[12]);
                return new Label(voucherCode);
            case 2:
                logger.debug(STRINGS[15]);
                return null;
            case 3:
                logger.debug(STRINGS[10]);
                return null;
            case 4:
                logger.debug(STRINGS[11]);
                return null;
            case 5:
                logger.debug(STRINGS[13]);
                return null;
            default:
                break;
        }

        return null;
    }
}
