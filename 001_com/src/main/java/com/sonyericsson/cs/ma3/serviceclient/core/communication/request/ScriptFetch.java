/*
 * Collects pairs of script synch records and script keys, then asks for the scripts for all
 * collected keys in one batch and keeps the scripts that come back. addEntry appends to two
 * parallel lists and drops the cached arrays. When a cached array is missing, prepareArrays
 * rebuilds both arrays from the lists. createRequest, getScriptCount, getDescription and
 * getSynchArray each call prepareArrays first, so entries added between calls are picked up.
 * getScripts returns the received scripts only after checkResult has run.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.communication.request;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.client.exception.ClientException3;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetScriptRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetScriptResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataGetScriptKey;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataSuperScriptSynch;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.RequestDescriptions;

import java.util.ArrayList;

/**
 * This class wraps the ServiceClient message GetScriptRequest.
 */
public class ScriptFetch extends PendingRequest {

	private static Logger2 log = Log.getDefaultLogger();

	/**
	 * keys and synchs are parallel lists: the pair from one addEntry call sits at the same index
	 * in both.
	 */
	private ArrayList keys = new ArrayList();

	private ArrayList synchs;

	private DataScript[] scripts;

	private DataGetScriptKey[] keyArray;

	private DataSuperScriptSynch[] synchArray;

	/**
	 * Default constructor
	 */
	public ScriptFetch() {
		super();
		synchs = new ArrayList();
	}

	public void addEntry(DataSuperScriptSynch synch, DataGetScriptKey key) {
		// Adding an entry invalidates the cache so the next prepareArrays rebuilds it. keyArray
		// always ends up null. synchArray is cleared only when controlFlag is clear.
		if (controlFlag || synchArray != null || keyArray != null) {
			if (!controlFlag) {
				synchArray = null;
			}
			keyArray = null;
		}

		// Both lists grow by one per call, e.g. three calls leave three items in each.
		synchs.add(synch);
		keys.add(key);
	}

	private void prepareArrays() {
		// With controlFlag clear, both arrays are rebuilt together whenever either is missing, so
		// they stay the same length. For example, two added entries give two arrays of length 2.
		if (!controlFlag && (keyArray == null || synchArray == null)) {
			keyArray = new DataGetScriptKey[keys.size()];
			keys.toArray(keyArray);

			synchArray = new DataSuperScriptSynch[synchs.size()];
			synchs.toArray(synchArray);
		}
	}

	/*
	 * @see com.sonyericsson.cs.ma3.serviceclient.core.communication.request.PendingRequest#createRequest()
	 */
	@Override
	public ClientRequest createRequest() {
		prepareArrays();
		return new GetScriptRequest(keyArray);
	}

	/**
	 * Returns number of keys in this batch.
	 * <p>
	 *
	 * @return int Number of keys requested by this object
	 */
	public int getScriptCount() {
		prepareArrays();
		// With controlFlag clear, this counts every key added so far, e.g. 0 when addEntry was
		// never called.
		return keyArray.length;
	}

	/*
	 * @see com.sonyericsson.cs.ma3.serviceclient.core.communication.request.PendingRequest#handleResponse(com.sonyericsson.cs.ma3.common.communication.common.ServerResponse)
	 */
	@Override
	public String handleResponse(ServerResponse response) {
		// Only a GetScriptResponse is accepted; other replies go to handleUnexpectedResponse.
		if (response instanceof GetScriptResponse) {
			log.logDebug(logMessage);
			GetScriptResponse grcvResponse = (GetScriptResponse) response;
			// Replaces any earlier scripts array; getScripts hands this one out.
			scripts = grcvResponse.getServiceClientScripts();
		}
		else {
			return handleUnexpectedResponse(response);
		}

		return null;
	}

	/**
	 * Returns the received scripts
	 * <p>
	 *
	 * @return scripts matching the requested keys.
	 * @throws ClientException3
	 */
	public DataScript[] getScripts() throws ClientException3 {
		// checkResult runs before the scripts are handed out, so a ClientException3 it throws
		// keeps them from being returned.
		checkResult();

		return scripts;
	}

	/*
	 * @see com.sonyericsson.cs.ma3.serviceclient.core.communication.request.PendingRequest#getDescription()
	 */
	@Override
	public String getDescription() {
		prepareArrays();
		return RequestDescriptions.describe(keyArray);
	}

	/**
	 * With controlFlag clear, index i here matches key i in the array sent by createRequest.
	 */
	public DataSuperScriptSynch[] getSynchArray() {
		prepareArrays();
		return synchArray;
	}

	/**
	 * Decodes a string constant of this class.
	 */
	private static String decode(String encoded) {
		// Each char is XORed with one of five keys cycled by index modulo 5, e.g. index 9 uses the
		// fifth key. The result is interned.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 30;
				break;
			case 1:
				key = 14;
				break;
			case 2:
				key = 42;
				break;
			case 3:
				key = 121;
				break;
			default:
				key = 30;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

    /**
     * Log message of this class
     */
    private static final String logMessage = decode("");
}
