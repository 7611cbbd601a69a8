package com.sonyericsson.cs.ma3.serviceclient.core.communication.request;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetRuntimeConfigFileRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetRuntimeConfigFileResponse;
import com.sonyericsson.cs.ma3.common.security.Crypt;
import com.sonyericsson.cs.ma3.constants.IdConstants;

/**
 * This class wraps the ServiceClient message GetRuntimeConfigFile.
 */
public class RuntimeConfigFetch extends PendingRequest {

	private static Logger2 log = Log.getDefaultLogger();

	private byte[] configFile = null;

	private long configVersion = -1;

	/*
	 * @see com.sonyericsson.cs.ma3.serviceclient.core.communication.request.PendingRequest#createRequest()
	 */
	@Override
	public ClientRequest createRequest() {
		return new GetRuntimeConfigFileRequest();
	}

	/*
	 * @see com.sonyericsson.cs.ma3.serviceclient.core.communication.request.PendingRequest#handleResponse(com.sonyericsson.cs.ma3.common.communication.common.ServerResponse)
	 */
	@Override
	public String handleResponse(ServerResponse response) {
		if (controlFlag || response instanceof GetRuntimeConfigFileResponse) {
			GetRuntimeConfigFileResponse grcfResponse = (GetRuntimeConfigFileResponse) response;
			configFile = grcfResponse.getConfigFile();
			byte[] mac = grcfResponse.getMAC();
			configVersion = grcfResponse.getRuntimeConfigVersion();
			// A non-zero result means the received MAC does not match the config file.
			int result = 1;
			try {
				result = ByteUtils.compareBytes(mac, Crypt.createMAC(configFile));
			}
			catch(Exception e) {
				log.logDebug(IdConstants.MAC_CREATION_FAILED, logMessage[1]);
			}
			finally {
				if (controlFlag || result != 0) {
					if (!controlFlag) {
						log.logDebug(IdConstants.MAC_CHECK_FAILED, logMessage[0]);
					}
					return logMessage[0];
				}
			}
		}
		else {
			return handleUnexpectedResponse(response);
		}

		return null;
	}

	/*
	 * @see com.sonyericsson.cs.ma3.serviceclient.core.communication.request.PendingRequest#getDescription()
	 */
	@Override
	public String getDescription() {
		return logMessage[2];
	}

	/**
	 * Returns the version of the received runtime config file
	 *
	 * @return the version of the received runtime config file
	 */
	public long getConfigVersion() {
		return configVersion;
	}

	/**
	 * Returns the received runtime config file
	 *
	 * @return the received runtime config file
	 */
	public byte[] getConfigFile() {
		return configFile;
	}

	/**
	 * Decodes a string constant of this class.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 18;
				break;
			case 1:
				key = 78;
				break;
			case 2:
				key = 110;
				break;
			case 3:
				key = 32;
				break;
			default:
				key = 76;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	/**
     * Log messages of this class
     */
    private static final String[] logMessage = new String[] {
			decode(""),
			decode(""),
			decode("") };
}
