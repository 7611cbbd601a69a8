/*
 * Asks the server for the IDs of scripts deleted since a given timestamp and keeps the reply.
 * createRequest builds a GetDeletedScriptsRequest from the stored timestamp. handleResponse stores
 * the reply's ID array and last-deleted timestamp, returning null once they are stored or
 * otherwise the text from unexpectedResponse. getDeletedScriptIds calls checkResult before
 * returning, so a failed request raises ClientException3 instead of handing back unset data.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.communication.request;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.client.exception.ClientException3;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetDeletedScriptsRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetDeletedScriptsResponse;

/**
 * Retrieves list of deleted script IDs.
 */
public class DeletedScriptsCommand extends PendingRequest {

    /**
     * Fixed at construction and reused unchanged by every createRequest call.
     */
    private long since;
    /**
     * Both reply fields are set only in handleResponse. Until then they are null and 0.
     */
    private long[] deletedScriptIds;
    private long lastDeletedTimestamp;

    /**
     * Constructor.
     * 
     * @param since
     *            the timestamp sent with the request
     */
    public DeletedScriptsCommand(final long since) {
        this.since = since;
    }

    @Override
    public ClientRequest createRequest() {
        return new GetDeletedScriptsRequest(this.since);
    }

    @Override
    public String handleResponse(ServerResponse response) {
        boolean debugToggle = PendingRequest.abort;
        if (!debugToggle) {
            // Any other response type is turned into an error string by unexpectedResponse, and
            // nothing is stored.
            if (!(response instanceof GetDeletedScriptsResponse)) {
                return unexpectedResponse(response);
            }
            // The decoded tag is logged at debug level only after the type check has passed.
            logger.logDebug(logTag);
        }
        GetDeletedScriptsResponse casted = (GetDeletedScriptsResponse) response;
        this.deletedScriptIds = casted.getDeletedScriptIds();
        this.lastDeletedTimestamp = casted.getLastDeletedTimeStamp();
        return null;
    }

    /**
     * @return array of the deleted scripts' IDs
     * @throws ClientException3
     *             if the request did not succeed
     */
    public long[] getDeletedScriptIds() throws ClientException3 {
        checkResult();
        return this.deletedScriptIds;
    }

    /**
     * @return the since
     */
    public long getSince() {
        return this.since;
    }

    /**
     * @return the last deleted timestamp from the reply
     */
    public long getLastDeletedTimestamp() {
        // Unlike getDeletedScriptIds, this getter skips checkResult and returns 0 if no reply was
        // stored.
        return this.lastDeletedTimestamp;
    }

    private static final String logTag;
    private static Logger2 logger;
    static {
        // Both statics are set once at class load: the tag is decoded and the shared default
        // logger is taken.
        logTag = decode("");
        logger = Log.getDefaultLogger();
    }

    /**
     * Reverses the XOR encoding of a string constant.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            // The mask cycles every five characters through 53, 118, 80, 57 and 51. For example,
            // index 6 uses 6 % 5 = 1, so mask 118.
            switch (i % 5) {
                case 0:
                    mask = 53;
                    break;
                case 1:
                    mask = 118;
                    break;
                case 2:
                    mask = 80;
                    break;
                case 3:
                    mask = 57;
                    break;
                default:
                    mask = 51;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
