/*
 * Requests start-up data and keeps the file security options and file types from a successful
 * GetStartUpDataResponse. The getters expose them to the caller once handleResponse has succeeded.
 * Any other reply goes to the inherited error handling. A debug text restored by decode at class
 * load is logged on each success.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetStartUpDataRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetStartUpDataResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSecurityOption;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileType;
import com.sonyericsson.cs.ma3.core.calls.CallHandler;

/**
 * Handles calls to {@link GetStartUpDataRequest}.
 * 
 */
public class StartUpDataHandler extends CallHandler {

    private static LoggerInterface logger = LoggingHandler.createLogger();

    /**
     * Restored once, when the class initialises.
     */
    private static final String DEBUG_MESSAGE = decode("");

    /**
     * Both arrays stay null until a successful response.
     */
    private DataFileSecurityOption[] fileSecurityOptions;

    private DataFileType[] fileTypes;

    /**
     * Returns the file security options.
     * 
     * @return file security options
     */
    public DataFileSecurityOption[] getFileSecurityOptions() {
        // Returns the stored reference without copying it, so callers share the array.
        return fileSecurityOptions;
    }

    /**
     * Returns the file types.
     * 
     * @return file types
     */
    public DataFileType[] getFileTypes() {
        return fileTypes;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ClientRequest createRequest() {
        return new GetStartUpDataRequest();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String handleResponse(ServerResponse response) {
        // Both fields are set together in this branch. An error reply leaves any earlier values in
        // place.
        if (response instanceof GetStartUpDataResponse) {
            GetStartUpDataResponse startUpDataResponse = (GetStartUpDataResponse)response;
            logger.debug(DEBUG_MESSAGE);
            fileSecurityOptions = startUpDataResponse.getFileSecurityOptions();
            fileTypes = startUpDataResponse.getFileTypes();
            // A null return signals success to the caller.
            return null;
        } else {
            return handleErrorResponse(response);
        }
    }

    /**
     * Restores an encoded string.
     * 
     * @param encoded
     *            the encoded string
     * @return the restored string
     */
    private static String decode(String encoded) {
        // Each character is XORed with a mask chosen by its index mod 5. For example, index 8
        // gives 8 % 5 = 3, so mask 109. Running the same pass again returns the input.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
            case 0:
                mask = 15;
                break;
            case 1:
                mask = 11;
                break;
            case 2:
                mask = 119;
                break;
            case 3:
                mask = 109;
                break;
            default:
                mask = 32;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
