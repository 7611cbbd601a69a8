/*
 * Fetches the main script list for the current user within an id range and search criteria. The
 * three values are kept from construction and wrapped in a new GetMainScriptListForUserRequest on
 * each createRequest call. A matching response logs a fixed debug message and stores the list,
 * which getScriptList returns as is. The getter does not call checkResult, so it returns null both
 * before any reply and after an unexpected one.
 */
package com.sonyericsson.cs.ma.servicehandler;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetMainScriptListForUserRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetMainScriptListForUserResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServerUpdateSearchCriteria;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.PendingRequest;

public class MainScriptListForUserRequest extends PendingRequest {
    /**
     * Debug message logged when a list arrives, built through decode when the class loads.
     */
    private static final String TEXT = decode("");
    private static final LoggerInterface logger = LoggingHandler.createLogger();
    private final long startId;
    private final long endId;
    private final DataServerUpdateSearchCriteria searchCriteria;
    private DataScriptListInfo[] scriptList;

    public MainScriptListForUserRequest(long startId, long endId, DataServerUpdateSearchCriteria searchCriteria) {
        this.startId = startId;
        this.endId = endId;
        this.searchCriteria = searchCriteria;
    }

    // Reverses the XOR obfuscation of the string constant.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 118;
                    break;
                default:
                    key = 59;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * A new request object is created on each call; the range and criteria never change after
     * construction.
     */
    public ClientRequest createRequest() {
        return new GetMainScriptListForUserRequest(this.startId, this.endId, this.searchCriteria);
    }

    @Override
    public String handleResponse(ServerResponse serverResponse) {
        if (serverResponse instanceof GetMainScriptListForUserResponse) {
            logger.debug(TEXT);
            this.scriptList = ((GetMainScriptListForUserResponse) serverResponse).getMainScriptList();
            return null;
        }
        // Other response types go to the base class, and scriptList keeps its previous value.
        return handleUnexpectedResponse(serverResponse);
    }

    /**
     * Returns the stored array itself, which is null until a matching response arrives.
     */
    public DataScriptListInfo[] getScriptList() {
        return this.scriptList;
    }
}
