/*
 * Asks the server which scripts are available for a client ID, a script ID and an array of data
 * identifiers, and keeps the parts of the reply for later reads. The three constructor values feed
 * both createRequest and getDescription, so the sent request and its description are built from
 * the same data. handleResponse fills responseCode, mainScript, debugInfo and revisionIdentifiers
 * from one reply. Until that has happened, the getters return the field defaults: zero for the
 * code and null for the rest.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.communication.request;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetScriptAvailableRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetScriptAvailableResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.RequestDescriptions;

/**
 * This class wraps the ServiceClient message GetScriptAvailableRequest.
 */
public class ScriptAvailableFetch extends PendingRequest {

	private static Logger2 log = Log.getDefaultLogger();

	private long clientId;

	private long scriptId;

	private DataIdentifier[] identifiers;

	private DataIdentifier[] revisionIdentifiers;

	private int responseCode;

	private DataScriptListInfo mainScript;

	private String debugInfo;

	/**
	 * Constructor
	 *
	 * @param clientId
	 *            long
	 * @param scriptId
	 *            long
	 * @param identifiers
	 *            DataIdentifier[]
	 */
	public ScriptAvailableFetch(long clientId,
			long scriptId,
			DataIdentifier[] identifiers) {
		super();
		this.clientId = clientId;
		this.scriptId = scriptId;
		// The array is stored by reference here. Any change the caller makes to it before
		// createRequest or getDescription runs is seen by both.
		this.identifiers = identifiers;
	}

	/*
	 * @see com.sonyericsson.cs.ma3.serviceclient.core.communication.request.PendingRequest#createRequest()
	 */
	@Override
	public ClientRequest createRequest() {
		return new GetScriptAvailableRequest(clientId, scriptId, identifiers);
	}

	/*
	 * @see com.sonyericsson.cs.ma3.serviceclient.core.communication.request.PendingRequest#getDescription()
	 */
	@Override
	public String getDescription() {
		// Built from the same three fields as the request, so log text matches what was sent.
		return RequestDescriptions.describe(clientId, scriptId, identifiers);
	}

	/*
	 * @see com.sonyericsson.cs.ma3.serviceclient.core.communication.request.PendingRequest#handleResponse(com.sonyericsson.cs.ma3.common.communication.common.ServerResponse)
	 */
	@Override
	public String handleResponse(ServerResponse response) {
		// The reply is read when controlFlag is set or when it is a GetScriptAvailableResponse.
		// Any other reply is handed to handleUnexpectedResponse.
		if (controlFlag || response instanceof GetScriptAvailableResponse) {
			// The debug line is written only when controlFlag is clear.
			if (!controlFlag) {
				log.logDebug(logMessage);
			}
			GetScriptAvailableResponse grsRes = (GetScriptAvailableResponse) response;
			// All four result fields are overwritten from the same reply, so they never mix data
			// from two responses.
			responseCode = grsRes.getResponseCode();
			mainScript = grsRes.getMainScript();
			debugInfo = grsRes.getDebugInfo();
			revisionIdentifiers = grsRes.getRevisionIdentifiers();
		}
		else {
			return handleUnexpectedResponse(response);
		}

		// Null tells the caller the reply was handled.
		return null;
	}

	/**
	 * Returns the main script
	 *
	 * @return DataScriptListInfo
	 */
	public DataScriptListInfo getMainScript() {
		return mainScript;
	}

	/**
	 * Returns the response code
	 *
	 * @return int
	 */
	public int getResponseCode() {
		// Zero until a reply is handled, since no other method in this class sets the field.
		return responseCode;
	}

	/**
	 * Returns the debug info
	 *
	 * @return String
	 */
	public String getDebugInfo() {
		return debugInfo;
	}

	/**
	 * Returns the revision identifiers
	 *
	 * @return DataIdentifier[]
	 */
	public DataIdentifier[] getRevisionIdentifiers() {
		// Taken from the reply, not from the identifiers that were sent.
		return revisionIdentifiers;
	}

	/**
	 * Decodes a string constant of this class.
	 */
	private static String decode(String encoded) {
		// XORs each char with one of five keys chosen by index modulo 5, e.g. index 6 uses the
		// second key. The result is interned.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 106;
				break;
			case 1:
				key = 73;
				break;
			case 2:
				key = 127;
				break;
			case 3:
				key = 61;
				break;
			default:
				key = 33;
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
