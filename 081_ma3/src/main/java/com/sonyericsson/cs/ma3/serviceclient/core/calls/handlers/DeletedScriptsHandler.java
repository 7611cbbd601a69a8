package com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetDeletedScriptsRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetDeletedScriptsResponse;
import com.sonyericsson.cs.ma3.backend.exception.BackendException;
import com.sonyericsson.cs.ma3.core.calls.CallHandler;

/**
 * Handles {@link GetDeletedScriptsRequest} call.
 * 
 */
public class DeletedScriptsHandler extends CallHandler
        {

    private static LoggerInterface logger = LoggingHandler.createLogger();

    private static final String DEBUG_MESSAGE = decode("");

    private long fromTimeStamp;

    private long[] deletedScriptIds;
    
    private long lastDeletedTimeStamp;

    /**
     * Creates an instance of a {@link DeletedScriptsHandler}.
     * 
     * @param fromTimeStamp
     *            the time stamp from which deleted scripts are requested:
     */
    public DeletedScriptsHandler(long fromTimeStamp) {
        this.fromTimeStamp = fromTimeStamp;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ClientRequest createRequest() {
        return new GetDeletedScriptsRequest(fromTimeStamp);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String handleResponse(ServerResponse response) {
        if (response instanceof GetDeletedScriptsResponse) {
            logger.debug(DEBUG_MESSAGE);
            GetDeletedScriptsResponse deletedScriptsResponse = (GetDeletedScriptsResponse)response;
            deletedScriptIds = deletedScriptsResponse.getDeletedScriptIds();
            lastDeletedTimeStamp = deletedScriptsResponse.getLastDeletedTimeStamp();
        } else {
            return handleErrorResponse(response);
        }
        return null;
    }
    
    /**
     * Returns the scripts that has been deleted since the timestamp.
     * 
     * @return the deleted scripts.
     * @throws BackendException
     *             from the error check.
     */
    public long[] getDeletedScriptIds() throws BackendException {
    	checkError();    	
    	return deletedScriptIds;
    	
    }
    
    /**
     * Returns the timestamp from when deleted scripts has been fetched
     * 
     * @return the time stamp given when the handler was created.
     */
    public long getFromTimeStamp() {
    	return fromTimeStamp;
    	
    }

    /**
     * Returns the last deleted timestamp. The last deleted timestamp is the new timestamp to use when requesting deleted scripts since the last
     * request was performed.
     * 
     * @return timestamp
     */
    public long getLastDeletedTimeStamp() {
        return lastDeletedTimeStamp;
    }

    /**
     * Restores an encoded string.
     * 
     * @param encoded
     *            the encoded string
     * @return the restored string
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
            case 0:
                mask = 57;
                break;
            case 1:
                mask = 106;
                break;
            case 2:
                mask = 97;
                break;
            case 3:
                mask = 15;
                break;
            default:
                mask = 85;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
