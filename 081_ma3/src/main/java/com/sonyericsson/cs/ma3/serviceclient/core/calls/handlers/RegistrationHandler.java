/*
 * Submits the caller's registration info and reads the resulting user id. Any positive id counts
 * as success. -1, -9 and any other non-positive id each produce an error text from the ERROR_TEXTS
 * table, which is restored at class load by decode. A reply of any other type goes to the
 * inherited error handling.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.userregistration.RegistrationRequest;
import com.sonyericsson.cs.ma3.common.communication.userregistration.RegistrationResponse;
import com.sonyericsson.cs.ma3.common.data.client.DataUserRegistrationInfo;
import com.sonyericsson.cs.ma3.core.calls.CallHandler;

/**
 * Handles a {@link RegistrationRequest} call.
 * 
 */
public class RegistrationHandler extends CallHandler {

    /**
     * Entry 0 is used for id -9, entry 1 is the prefix for unexpected ids, and entry 2 is used for
     * id -1.
     */
    private static final String[] ERROR_TEXTS = { decode(""), decode(""), decode("") };

    private DataUserRegistrationInfo registrationInfo;
    
    /**
     * Creates an objekt from registration information.
     * @param registrationInfo the registration information.
     */
    public RegistrationHandler(DataUserRegistrationInfo registrationInfo) {
        this.registrationInfo = registrationInfo;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public ClientRequest createRequest() {        
        return new RegistrationRequest(registrationInfo);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String handleResponse(ServerResponse response) {
        String errorText;
        if (response instanceof RegistrationResponse) {
            RegistrationResponse registrationResponse = (RegistrationResponse)response;
            // The cast keeps only the low 32 bits of the returned long before the checks below.
            int userId = (int) registrationResponse.getUserId();
            // The order matters only for readability: -1 and -9 are specific failures, positive
            // ids succeed, and everything else, including 0, falls to the last branch.
            if (userId == -1) {
                errorText = ERROR_TEXTS[2];
            } else if (userId == -9) {
                errorText = ERROR_TEXTS[0];
            } else if(userId > 0) {
                errorText = null;
            } else {
                // Example: an id of -3 gives ERROR_TEXTS[1] followed by "-3".
                errorText = ERROR_TEXTS[1] + userId; 
            }
        } else {
            return handleErrorResponse(response);
        }
        return errorText;
    }

    /**
     * Restores an encoded string.
     * 
     * @param encoded
     *            the encoded string
     * @return the restored string
     */
    private static String decode(String encoded) {
        // Each character is XORed with a mask chosen by index mod 5. For example, index 4 falls to
        // default with mask 34. The same pass restores what it produced.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
            case 0:
                mask = 10;
                break;
            case 1:
                mask = 118;
                break;
            case 2:
                mask = 49;
                break;
            case 3:
                mask = 86;
                break;
            default:
                mask = 34;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
