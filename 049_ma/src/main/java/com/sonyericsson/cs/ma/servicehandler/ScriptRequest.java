/*
 * Collects pairs of a super-script synch record and a script key, then fetches the scripts for all
 * keys in one GetScriptRequest. addEntry appends to two parallel lists, so entry i of the key list
 * belongs to entry i of the synch list. buildArrays copies both lists into arrays only when
 * needed, and the next addEntry drops those copies. createRequest sends the key copy,
 * handleResponse stores the scripts, and getScripts hands them out after checkResult.
 */
package com.sonyericsson.cs.ma.servicehandler;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.client.exception.ClientException3;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetScriptRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetScriptResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataGetScriptKey;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataSuperScriptSynch;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.PendingRequest;

import java.util.ArrayList;
import java.util.List;

public class ScriptRequest extends PendingRequest {
    /** Opaque counter read by the sync classes. */
    public static int instanceCount;
    private static final String TEXT = decode("");
    private static final LoggerInterface logger = LoggingHandler.createLogger();
    /**
     * Growing lists kept in step by addEntry; the two arrays below are cached copies of them.
     */
    private final ArrayList<DataSuperScriptSynch> synchList = new ArrayList<>();
    private final ArrayList<DataGetScriptKey> keyList = new ArrayList<>();
    private DataSuperScriptSynch[] synchArray;
    private DataGetScriptKey[] keyArray;
    private DataScript[] scripts;

    // Reverses the XOR obfuscation of the string constant.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 118;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 28;
                    break;
                case 3:
                    key = 10;
                    break;
                default:
                    key = 47;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public void addEntry(DataSuperScriptSynch synch, DataGetScriptKey key) {
        // Any cached arrays are dropped, so the next buildArrays copies the lists again with the
        // new pair included.
        if (this.synchArray != null || this.keyArray != null) {
            this.synchArray = null;
            this.keyArray = null;
        }
        this.synchList.add(synch);
        this.keyList.add(key);
    }

    private void buildArrays() {
        // Rebuilds both arrays if either is missing; after 3 entries are added, both get length 3
        // and keep the order of insertion.
        if (this.keyArray == null || this.synchArray == null) {
            this.keyArray = new DataGetScriptKey[this.keyList.size()];
            this.keyList.toArray(this.keyArray);
            this.synchArray = new DataSuperScriptSynch[this.synchList.size()];
            this.synchList.toArray(this.synchArray);
        }
    }

    public ClientRequest createRequest() {
        // Building first makes the request carry every key added so far; entries added after this
        // call are not in it.
        buildArrays();
        return new GetScriptRequest(this.keyArray);
    }

    @Override
    public String handleResponse(ServerResponse serverResponse) {
        if (serverResponse instanceof GetScriptResponse) {
            logger.debug(TEXT);
            this.scripts = ((GetScriptResponse) serverResponse).getServiceClientScripts();
            return null;
        }
        return handleUnexpectedResponse(serverResponse);
    }

    public DataScript[] getScripts() throws ClientException3 {
        checkResult();
        return this.scripts;
    }

    public DataSuperScriptSynch[] getSynchArray() {
        // Uses the same copy as createRequest, so synch i matches key i of the request sent, as
        // long as no entry was added between the two calls.
        buildArrays();
        return this.synchArray;
    }

    /**
     * Returns the live list, not a copy: adding to it bypasses addEntry, so the synch list and
     * cached arrays do not follow.
     */
    public List<DataGetScriptKey> getKeyList() {
        return this.keyList;
    }
}
