/*
 * Builds a diagnostic record from script parameters and settings, then serializes, zips and
 * encrypts it, appends a MAC and stores it in the data file cache under the server name and a
 * timestamp. doExecute reads the server setting first, and the record is built only when that
 * value matches the test-mode constant and the client state holds the token named by a second
 * setting. Host, path, user and key are each resolved through the base class read helpers. A
 * failed read, a MAC of the wrong size, a failed save or any exception ends the call with a logged
 * failure and false.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.general.standard;

import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.common.utils.ZipCompressor;
import com.sonyericsson.cs.ma3.client.script.ServerParams;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataDiagnostic;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.common.security.Crypt;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.cache2.DataFileCache;
import com.sonyericsson.cs.ma3.serviceclient.core.config.SettingsFile;
import com.sonyericsson.cs.ma3.serviceclient.core.config.events.ScriptEvents;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.general.common.BaseDiagnosticCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;
import com.sonyericsson.cs.ma3.serviceclient.core.task.ClientState2;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Script method that packs diagnostic data, encrypts it and saves it
 * to the data file cache.
 */
public class DiagnosticUploadCommand extends BaseDiagnosticCommand {
	
    /**
     * The logger and the message table are both filled by the static initializer. doExecute and
     * getTimestamp pick table entries by fixed index.
     */
    private static Logger2 logger;
    private static final String[] strings;
	
	/**
	 * Formats the current time with the pattern held in entry 20, using a new SimpleDateFormat on
	 * each call. doExecute calls it once, and that single value goes into the record, the compress
	 * argument and the cache save.
	 */
	public String getTimestamp () {
		long time = System.currentTimeMillis();
		String timeStamp = new SimpleDateFormat(strings[20]).format(new Date(time));
		return timeStamp;
	}
	
	/**
	 * Returns the client state status as an int, which doExecute passes as the third
	 * DataDiagnostic argument.
	 */
	public int getDeviceType () {
		return ClientState2.getStatus();
	}
	
	@Override
	public boolean doExecute(ScriptContext context, DataScriptRow row, DeviceConnection2 connection) {
		// Read once per call. When it is nonzero, the method returns the test-mode comparison
		// result right after computing it and builds nothing.
		final int methodState = GeneralCommandH.ConfigFlags;
        serverParams = new ServerParams(row.aScriptRowParameters);
        ScriptEvents.logStart(logger, this, serverParams, context);
        try {
            String deviceType;
            String timeStamp;
            String path;
            String server;
            boolean fileStored;
            String user;
            byte[] fileHash;
            byte[] fileEncrypted;
            StringBuffer keyAsBuffer;
            byte[] fileZipped;
            boolean testModeEnabled;
            boolean isValidUserKey;
            String key;
            DataDiagnostic diag;
            byte[] byteFile;
            byte[] byteFile2;
            byte[] fileData;
            StringBuffer serverAsBuffer;
            StringBuffer pathAsBuffer;
            StringBuffer userAsBuffer;
            // When methodState is 0 and the setting is absent, the fallback in entry 17 is used,
            // so the comparison below has a non-null receiver.
            server = SettingsFile.getProperty(strings[15]);
            if (methodState == 0) {
                if (server == null) {
                    server = strings[17];
                }
                logger.logError(strings[0] + server, context);
            }
            // The case-insensitive match with entry 10 selects the build path. If it does not
            // match, or the token is missing below, nothing is stored and the method still logs
            // success and returns true.
            testModeEnabled = server.equalsIgnoreCase(strings[10]);
            if (methodState != 0) {
                return testModeEnabled;
            }
            if (testModeEnabled) {
                // The setting value is only used as the token to look up in the client state. It
                // is overwritten later by the script's key parameter.
                key = SettingsFile.getProperty(strings[11]);
                boolean hasUserKey;
                hasUserKey = ClientState2.containsToken(key);
                if (hasUserKey) {
                    logger.logError(strings[12], context);

                    serverAsBuffer = new StringBuffer();
                    // The base class helper resolves the host parameter into the buffer and
                    // returns false if it cannot. The resolved host then replaces the server value
                    // taken from settings.
                    isValidUserKey = readStringInto(context, serverParams.getHost(), serverAsBuffer);
                    if (!isValidUserKey) {
                        ScriptEvents.logFailure(logger, IdConstants.DIAGNOSTIC_HOST_ERROR, this, strings[13], context);
                        return false;
                    }
                    server = serverAsBuffer.toString();
                    logger.logError(strings[2] + server, context);

                    pathAsBuffer = new StringBuffer();
                    isValidUserKey = readStringInto(context, serverParams.getPath(), pathAsBuffer);
                    if (!isValidUserKey) {
                        ScriptEvents.logFailure(logger, IdConstants.DIAGNOSTIC_PATH_ERROR, this, strings[4], context);
                        return false;
                    }
                    path = pathAsBuffer.toString();
                    logger.logError(strings[6] + path, context);

                    userAsBuffer = new StringBuffer();
                    isValidUserKey = readStringInto(context, serverParams.getUser(), userAsBuffer);
                    if (!isValidUserKey) {
                        ScriptEvents.logFailure(logger, IdConstants.DIAGNOSTIC_USER_ERROR, this, strings[14], context);
                        return false;
                    }
                    user = userAsBuffer.toString();
                    logger.logError(strings[16] + user, context);

                    keyAsBuffer = new StringBuffer();
                    key = serverParams.getKey();
                    // The key is read with readTextInto rather than readStringInto. Its text is
                    // converted to bytes, and those bytes become the record's last field,
                    // fileData.
                    isValidUserKey = readTextInto(context, key, keyAsBuffer);
                    if (!isValidUserKey) {
                        ScriptEvents.logFailure(logger, IdConstants.DIAGNOSTIC_KEY_ERROR, this, strings[9], context);
                        return false;
                    }
                    fileData = ByteUtils.stringToBytes(keyAsBuffer.toString());
                    logger.logError(strings[7] + fileData.length, context);

                    timeStamp = getTimestamp();
                    deviceType = serverParams.getDeviceType();
                    // A missing or blank device type both fall back to entry 18; for example "   "
                    // trims to length 0 and takes the fallback.
                    if (deviceType == null) {
                        deviceType = strings[18];
                    } else if (deviceType.trim().length() == 0) {
                        deviceType = strings[18];
                    }
                    diag = new DataDiagnostic(deviceType,
                        timeStamp,
                        getDeviceType(),
                        server,
                        path,
                        user,
                        fileData);
                    // The order is fixed: serialize, compress, encrypt, then compute the MAC over
                    // the ciphertext. The compress call's second argument is the timestamp joined
                    // directly to the server string.
                    byteFile = diag.toByteArray();
                    fileZipped = new ZipCompressor().compress(byteFile, timeStamp + "" + server);
                    fileEncrypted = Crypt.encrypt(Crypt.getCipher(1, Crypt.getKey(strings[1])), fileZipped);
                    fileHash = Crypt.createMAC(fileEncrypted);
                    // The MAC must be exactly 20 bytes. A 32-byte result, for example, is
                    // rejected, and the message reports both 32 and 20.
                    if (fileHash.length != 20) {
                        ScriptEvents.logFailure(logger, IdConstants.DIAGNOSTIC_MAC_ERROR, this, strings[5] + fileHash.length + strings[19] + 20, context);
                        return false;
                    }
                    // The stored bytes are the ciphertext followed by the 20-byte MAC, so the MAC
                    // is always the final 20 bytes.
                    byteFile2 = ByteUtils.concat(fileEncrypted, fileHash);
                    // The file is keyed by server and timestamp. A false return from saveFile ends
                    // the call with a save failure.
                    fileStored = new DataFileCache().saveFile(byteFile2, server, timeStamp);
                    if (!fileStored) {
                        ScriptEvents.logFailure(logger, IdConstants.DIAGNOSTIC_SAVE_ERROR, this, strings[3], context);
                        return false;
                    }
                }
            }
            ScriptEvents.logSuccess(logger, this, context);
            return true;
        } catch (Exception e) {
            // Any exception from settings, compression or crypto is logged with the entry 8 prefix
            // and turns the result into false.
            ScriptEvents.logException(logger, IdConstants.DIAGNOSTIC_EXCEPTION, this, strings[8] + e.getMessage(), e, context);
            return false;
        }
	}

	/**
	 * Reverses the XOR obfuscation applied to the string constants.
	 */
	private static String decode(String encoded) {
		// Uses the same per-index XOR pass as the other commands, with this class's own five keys.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 73;
					break;
				case 1:
					key = 38;
					break;
				case 2:
					key = 56;
					break;
				case 3:
					key = 4;
					break;
				default:
					key = 39;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	static {
        // Built once at class load. The 21 entries cover indexes 0 to 20, and each is used by
        // doExecute or getTimestamp.
        strings = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
        };
        logger = Log.getLogger();
	}
}
