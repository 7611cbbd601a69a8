/*
 * Fetches the main script list for an id range, a set of identifiers and search criteria, and
 * exposes it both as returned and as script and domain id pairs. The constructor stores the
 * inputs, and createRequest wraps them in a new GetMainScriptListRequest on each call.
 * handleResponse stores the returned list and logs its size. getDomains derives its pairs from
 * that stored list on every call, so it has data only after a matching response was handled.
 */
package com.sonyericsson.cs.ma.servicehandler;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetMainScriptListRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetMainScriptListResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataMainScriptSearchCriteria;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainId;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.PendingRequest;

public class MainScriptListRequest extends PendingRequest {
    /**
     * Pieces of the size message in handleResponse: STRINGS[1] comes before the count and
     * STRINGS[0] after it.
     */
    private static final String[] STRINGS = {decode(""), decode("")};
    private static final LoggerInterface logger = LoggingHandler.createLogger();
    private final long startId;
    private final long endId;
    private final DataIdentifier[] identifiers;
    private final DataMainScriptSearchCriteria searchCriteria;
    private DataScriptListInfo[] scriptList;

    public MainScriptListRequest(long startId, long endId, DataIdentifier[] identifiers, DataMainScriptSearchCriteria searchCriteria) {
        this.startId = startId;
        this.endId = endId;
        this.identifiers = identifiers;
        this.searchCriteria = searchCriteria;
    }

    // Reverses the XOR obfuscation of the string constants.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 51;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 87;
                    break;
                case 3:
                    key = 36;
                    break;
                default:
                    key = 46;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public ClientRequest createRequest() {
        return new GetMainScriptListRequest(this.startId, this.endId, this.identifiers, this.searchCriteria);
    }

    @Override
    public String handleResponse(ServerResponse serverResponse) {
        if (serverResponse instanceof GetMainScriptListResponse) {
            this.scriptList = ((GetMainScriptListResponse) serverResponse).getMainScriptList();
            // The count is the length of the list just stored, so a list of three entries logs the
            // two pieces around 3.
            logger.debug(new StringBuilder(STRINGS[1]).append(this.scriptList.length).append(STRINGS[0]).toString());
            return null;
        }
        // Other response types go to the base class, and scriptList keeps its previous value.
        return handleUnexpectedResponse(serverResponse);
    }

    /**
     * Returns the stored array itself, so changes the caller makes to it show up in later
     * getDomains results.
     */
    public DataScriptListInfo[] getScriptList() {
        return this.scriptList;
    }

    /**
     * @return the script and domain of each listed script, null before a list was read
     */
    public DataScriptDomainId[] getDomains() {
        if (this.scriptList == null) {
            return null;
        }
        // One pair per listed script at the same index: a list of 2 gives 2 pairs, and an empty
        // list gives an empty array.
        DataScriptDomainId[] domains = new DataScriptDomainId[this.scriptList.length];
        for (int i = 0; i < this.scriptList.length; i++) {
            domains[i] = new DataScriptDomainId(this.scriptList[i].aScriptId, this.scriptList[i].aDomainId);
        }
        return domains;
    }
}
