/*
 * Builds an SCMC assign request from the session ID and device key given to the constructor, and
 * reads the return code from the matching reply. createRequest sends the two stored values
 * unchanged. handleResponse checks the reply's type and, if it matches, stores the code in the
 * inherited returnCode field instead of returning it.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.communication.request;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SCMCAssignRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SCMCAssignResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SCMCResponse;

public class ScmcAssign extends ScmcOperation {

	private static Logger2 log = Log.getDefaultLogger();

	private long sessionId;

	private String deviceKey;

	/**
	 * Constructor for an SCMC Assign request.
	 *
	 * @param sessionId
	 *            The service client session ID.
	 * @param deviceKey
	 *            SCMC token from the device.
	 */
	public ScmcAssign(long sessionId, String deviceKey) {
		this.sessionId = sessionId;
		this.deviceKey = deviceKey;
	}

	/*
	 * @see com.sonyericsson.cs.ma3.serviceclient.core.communication.request.PendingRequest#createRequest()
	 */
	@Override
	public ClientRequest createRequest() {
		return new SCMCAssignRequest(sessionId, deviceKey);
	}

	/*
	 * @see com.sonyericsson.cs.ma3.serviceclient.core.communication.request.PendingRequest#handleResponse(com.sonyericsson.cs.ma3.common.communication.common.ServerResponse)
	 */
	@Override
	public String handleResponse(ServerResponse response) {
		// Only an SCMCAssignResponse is accepted; any other reply goes to
		// handleUnexpectedResponse, and that string becomes this method's result.
		if (response instanceof SCMCAssignResponse) {
			log.logDebug(logMessage);
			// The code is kept in the inherited returnCode field, so this method has nothing of
			// its own to return for an accepted reply.
			returnCode = ((SCMCResponse) response).getReturnCode();
		}
		else {
			return handleUnexpectedResponse(response);
		}

		// Null marks a handled reply; a non-null string comes only from the unexpected-response
		// path.
		return null;
	}

	/**
	 * Decodes a string constant of this class.
	 */
	private static String decode(String encoded) {
		// Each char is XORed with one of five keys picked by its index modulo 5, so indexes 0, 5,
		// 10 share the first key. The result is interned.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 106;
				break;
			case 1:
				key = 16;
				break;
			case 2:
				key = 64;
				break;
			case 3:
				key = 64;
				break;
			default:
				key = 82;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Decoded once at class initialisation and logged for each accepted reply.
	 */
	private static final String logMessage = decode("");
}
