/*
 * Builds a device identity from an IMEI and product code, then asks the transaction-id requester
 * for a message tied to the given client key. Identifiers that yield no identity are rejected with
 * an authentication exception before any request is made. Backend failures are logged and rethrown
 * as IOException, so callers only meet the exceptions that the handler interface declares.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.servicelogic;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.backend.exception.BackendException;
import com.sonyericsson.cs.ma3.secs.SecsAuthException;
import com.sonyericsson.cs.ma3.secs.SecsHandler;
import com.sonyericsson.cs.ma3.secs.SecsMessage;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.transactionid.DeviceIdentity;
import com.sonyericsson.cs.ma3.serviceclient.core.transactionid.SecsTransactionIdRequester;

import java.io.IOException;

/**
 * An implementation of a handler interface for making secs requests.
 */
class SecsRequestHandler implements SecsHandler {

    /**
     * Filled once at class load; entry 0 prefixes the logged backend error and entry 1 is the
     * message for a rejected identity.
     */
    private static final String[] STRINGS = { decode(""), decode("") };

    private static final LoggerInterface logger = LoggingHandler.createLogger();

    /**
     * Creates a new secs handler.
     */
    SecsRequestHandler() {
    }

    // Restores a stored text by XOR with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            // The key repeats every five characters, so position 5 uses the same key as position
            // 0; XOR is its own inverse.
            switch (index % 5) {
                case 0:
                    key = 118;
                    break;
                case 1:
                    key = 44;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 50;
                    break;
                default:
                    key = 43;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    @Override
    public SecsMessage fetchSecsItem(long imei, String productCode, String clientKey)
            throws SecsAuthException, IOException {

        DeviceIdentity deviceIdentity = DeviceIdentity.fromIdentifiers(imei, productCode);
        // A null identity is reported as an authentication failure with no cause.
        if (deviceIdentity == null) {
            throw new SecsAuthException(STRINGS[1], null);
        }

        try {
            SecsMessage secsMessage = SecsTransactionIdRequester.requestTransactionId(clientKey, deviceIdentity);
            return secsMessage;
        } catch (BackendException e) {
            String errorMessage = STRINGS[0] + e.getMessage();
            logger.error(ErrorCodes.EC_A3_078, errorMessage, e);
            // The backend exception stays attached as the cause, keeping its stack trace for
            // callers.
            throw new IOException(e.getMessage(), e);
        }
    }
}
