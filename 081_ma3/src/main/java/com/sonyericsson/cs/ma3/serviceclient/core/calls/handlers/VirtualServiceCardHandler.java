/*
 * Requests the virtual service card for an account. A GetVSCResponse is handled by loading the
 * returned key-store bytes into a KeyStore of the type in KEY_STORE_TYPE and attaching that store
 * to the card. A load failure becomes a returned error text instead of a thrown exception. Other
 * replies go to the inherited error handling. The text constants are restored at class load by
 * decode.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers;

import com.sonyericsson.cs.common.servicecard.RSAVirtualServiceCard;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetVSCRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetVSCResponse;
import com.sonyericsson.cs.ma3.core.calls.CallHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ClientErrorCodes;

import java.io.ByteArrayInputStream;
import java.io.StreamCorruptedException;
import java.security.KeyStore;

/**
 * Handle the received {@link RSAVirtualServiceCard}
 * 
 */
public class VirtualServiceCardHandler extends CallHandler {

    private static LoggerInterface logger = LoggingHandler.createLogger();
    
    /**
     * Public, so callers can compare a returned error with it to detect the corrupted-stream case.
     */
    public static final String keyStoreErrorMessage = decode("");

    /**
     * The key-store type passed to KeyStore.getInstance.
     */
    private static final String KEY_STORE_TYPE = decode("");

    private static final String READ_ERROR_PREFIX = decode("");
    
    private long accountId;
    private RSAVirtualServiceCard virtualServiceCard;
    
    /**
     * Creates an instance of {@link VirtualServiceCardHandler}.
     * @param accountId account id.
     */
    public VirtualServiceCardHandler(long accountId) {
        this.accountId = accountId;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public ClientRequest createRequest() {
        return new GetVSCRequest(this.accountId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String handleResponse(ServerResponse response) {
        if (response instanceof GetVSCResponse) {
            GetVSCResponse getVSCResponse = (GetVSCResponse) response;
            // The card is stored before the key store loads, so after a load failure
            // getVirtualServiceCard still returns the card, only without a key store.
            virtualServiceCard = getVSCResponse.getVSC();
            byte[] keyStoreInputStream = getVSCResponse.getKeyStoreBytes();
            try {
                KeyStore keyStore = null;
                keyStore = KeyStore.getInstance(KEY_STORE_TYPE);
                // The store is loaded with a zero-length password.
                keyStore.load(new ByteArrayInputStream(keyStoreInputStream), new char[0]);
                virtualServiceCard.setKeyStore(keyStore);
            }catch(StreamCorruptedException sce){
            	return keyStoreErrorMessage;
            }
            catch (Exception e) {
                // Every other failure is logged and returned with the same prefixed text. This
                // includes an unknown store type, a bad format and a null card when setKeyStore is
                // called.
                logger.error(ClientErrorCodes.EC_05_116, READ_ERROR_PREFIX + e.toString(), e);
                return READ_ERROR_PREFIX + e.toString();
            }
        } else {
            return handleErrorResponse(response);
        }
        return null;
    }

    /**
     * Return the {@link RSAVirtualServiceCard}
     * 
     * @return the {@link RSAVirtualServiceCard}
     */
    public RSAVirtualServiceCard getVirtualServiceCard() {
        return virtualServiceCard;
    }

    /**
     * Restores an encoded string.
     * 
     * @param encoded
     *            the encoded string
     * @return the restored string
     */
    private static String decode(String encoded) {
        // Each character is XORed with a mask chosen by its index mod 5. For example, index 6
        // gives 6 % 5 = 1, so mask 94. XOR is its own inverse.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
            case 0:
                mask = 9;
                break;
            case 1:
                mask = 94;
                break;
            case 2:
                mask = 6;
                break;
            case 3:
                mask = 120;
                break;
            default:
                mask = 50;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
