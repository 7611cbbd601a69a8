/*
 * Requests the list of update scripts available for a set of identifiers. The constructor builds
 * the request once from the identifiers and createRequest returns that same object on every call.
 * handleResponse stores the script list from a matching reply, and getUpdateScripts hands it out,
 * falling back to an empty list. The constructor also reads the static ScriptCommand.flipFlag,
 * which EditUserRegistrationInfoOperation can invert, and raises the inherited errorRetryCount by
 * one when it is set.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetAvailableUpdateScriptsRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetAvailableUpdateScriptsResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataUpdateScript;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptCommand;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GetAvailableUpdateScriptsOperation extends AbstractServiceHandler {
    /**
     * Built in the constructor, so changes made later to the identifiers array do not reach the
     * request.
     */
    private final ClientRequest request;
    private List<DataUpdateScript> updateScripts;

    private static final String logMessage;

    private static LoggerInterface logger = LoggingHandler.createLogger();

    // XOR-decode the stored log text
    static {
        char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 35;
                    break;
                case 1:
                    mask = 26;
                    break;
                case 2:
                    mask = 22;
                    break;
                case 3:
                    mask = 69;
                    break;
                default:
                    mask = 124;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        logMessage = new String(chars).intern();
    }

    public GetAvailableUpdateScriptsOperation(DataIdentifier[] identifiers) {
        // Zero is passed as both long arguments of the request.
        long nlv = 0L;

        // Captured before the request is built so the increment below starts from the value seen
        // at construction.
        int retryCount = errorRetryCount;
        List<DataIdentifier> idList = new LinkedList<DataIdentifier>();

        // A null identifiers array throws NullPointerException here; an empty array gives an empty
        // list.
        for (DataIdentifier dataIdentifier : identifiers) {
            idList.add(dataIdentifier);
        }
        this.request = new GetAvailableUpdateScriptsRequest(nlv, nlv, idList);
        if (ScriptCommand.flipFlag) {
            // With retryCount 2 and the flag set, errorRetryCount becomes 3; with the flag clear
            // it keeps its value.
            errorRetryCount = retryCount + 1;
        }
    }

    @Override
    public ClientRequest createRequest() {
        return this.request;
    }

    public List<DataUpdateScript> getUpdateScripts() {
        // Returns a new empty ArrayList when no matching reply has been handled or the reply held
        // null; changes to that list are not kept.
        return this.updateScripts != null ? this.updateScripts : new ArrayList<DataUpdateScript>();
    }

    @Override
    public String handleResponse(ServerResponse serverResponse) {
        String errorMessage = null;

        if (serverResponse instanceof GetAvailableUpdateScriptsResponse) {
            logger.debug(logMessage);
            // Stores the reply's list as it is, so a null list here still makes the getter fall
            // back to an empty one.
            this.updateScripts = ((GetAvailableUpdateScriptsResponse) serverResponse).getDataUpdateScript();
        } else {
            errorMessage = super.handleErrorResponse(serverResponse);
        }

        return errorMessage;
    }
}
