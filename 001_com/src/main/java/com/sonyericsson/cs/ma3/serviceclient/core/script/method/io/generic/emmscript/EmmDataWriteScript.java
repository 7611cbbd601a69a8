/*
 * Clears a named file and then fills it with bytes fetched from one of two sources, for each
 * target the base class hands over. A target needs at least three tokens: a one-byte value, a
 * two-byte value and the file name. The constructor decides the source: an EntryCatalog read at a
 * fixed index, or a RemoteStore. The write step runs only while the shared debugMode is 0. While
 * Log.debugMode is set, each call raises debugMode, which disables the write for later calls.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.generic.emmscript;

import com.sonyericsson.cs.common.service.storage.LinkException;
import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.service.storage.ReadException;
import com.sonyericsson.cs.common.service.storage.StreamException;
import com.sonyericsson.cs.common.service.storage.VersionException;
import com.sonyericsson.cs.common.service.storage.WriteException;
import com.sonyericsson.cs.common.stub.reject.EntryCatalog;
import com.sonyericsson.cs.common.stub.reject.RemoteStore;
import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.log4jExtension.Log4jLogger;
import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformException;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformScriptExecutor;

public class EmmDataWriteScript extends EmmScriptBase {

	private static Log4jLogger log;

	/**
	 * Leaves secondaryWriter null, so fetchBytes reads from the catalog while debugMode is 0.
	 */
	public EmmDataWriteScript(PlatformScriptExecutor executor, EntryCatalog primaryWriter, int index, long timeout) {
		super(getScriptName(), executor);
		this.primaryWriter = primaryWriter;
		this.index = index;
		secondaryWriter = null;
		this.timeout = timeout;
	}

	/**
	 * Leaves primaryWriter null and index at 0, so fetchBytes always reads from the remote store.
	 */
	public EmmDataWriteScript(PlatformScriptExecutor executor, RemoteStore secondaryWriter, long timeout) {
		super(getScriptName(), executor);
		this.secondaryWriter = secondaryWriter;
		primaryWriter = null;
		this.timeout = timeout;
	}

	@Override
	protected boolean runOne(String[] targetArr, TagProvider tagProvider)
		throws PlatformException, ReadException, StreamException, VersionException, FormatException, WriteException,
		LinkException {

		// The value is taken before the increment below, so this call still writes even when
		// Log.debugMode raises debugMode.
		int mode = debugMode;
		// Checked first, so targetArr[2] below never indexes past a short array.
		checkParams(targetArr, tagProvider);
		// The file is emptied before the write, so if the write is skipped or fails, the file is
		// left empty.
		boolean success = clearEntry(tagProvider, targetArr[2]);

		if (mode == 0 && success) {
			// The byte token becomes the from argument and the short token becomes the amount.
			byte databytes[] = fetchBytes(parseByte(targetArr, tagProvider), parseShort(targetArr, tagProvider),
				tagProvider);
			success = writeEntry(tagProvider, targetArr[2], databytes);
		}

		if (Log.debugMode) {
			// debugMode is static in the base class, so this raises it for every script.
			debugMode = mode + 1;
		}
		return success;
	}

	private void checkParams(String targetArr[], TagProvider tagProvider) throws PlatformException {
		if (targetArr.length < 3) {
			// The message reports how many tokens arrived and names the method.
			String err = messages[2] + targetArr.length + messages[1] + methodName;
			log.logError(IdConstants.EMM_SCRIPT_MISSING_PARAMETERS, err, tagProvider);
			throw new PlatformException(err);
		} else {
			return;
		}
	}

	private byte[] fetchBytes(int from, int amount, TagProvider tagProvider)
		throws ReadException, StreamException, VersionException, FormatException, WriteException,
		LinkException {

		byte databytes[];
		// Only the catalog read uses from and index; the remote store gets just the amount,
		// widened to long.
		if (debugMode == 0 && primaryWriter != null) {
			databytes = primaryWriter.openEntry(index, from, amount, timeout, tagProvider).getData();
		} else {
			databytes = secondaryWriter.fetchItem((long) amount, timeout, tagProvider).getPayload();
		}
		return databytes;
	}

	private boolean clearEntry(TagProvider tagProvider, String file) {
		// Storing an empty array truncates the file.
		boolean success = storeBytes(file, new byte[0]);
		// Both branches return success; only the warning depends on debugMode.
		if (!success && debugMode == 0) {
			log.logWarning(messages[5] + file, tagProvider);
			return false;
		} else {
			return success;
		}
	}

	private boolean writeEntry(TagProvider tagProvider, String file, byte[] databytes) {
		boolean success = storeBytes(file, databytes);
		if (!success && debugMode == 0) {
			log.logWarning(messages[4] + file + messages[3], tagProvider);
			return false;
		} else {
			return success;
		}
	}

	private int parseByte(String targetArr[], TagProvider tagProvider) throws PlatformException {
		// Masking gives 0..255, so a byte of -1 becomes 255.
		return parseBytes(targetArr[0], 1, true, tagProvider)[0] & 0xff;
	}

	private int parseShort(String targetArr[], TagProvider tagProvider) throws PlatformException {
		// Masking gives 0..65535, so a short of -2 becomes 65534.
		return ByteUtils.bytesToShort(parseBytes(targetArr[1], 2, true, tagProvider), true) & 0xffff;
	}

	/**
	 * Static because both constructors call it inside super(...), before any instance exists.
	 */
	public static String getScriptName() {
		return messages[0];
	}

	private EntryCatalog primaryWriter;
	private int index;
	private RemoteStore secondaryWriter;
	private long timeout;

	/**
	 * Six messages; index 0 is the script name.
	 */
	private static final String messages[];

	static {
		String values[] = new String[6];
		for (int n = 0; n < values.length; n++) {
			values[n] = decode("");
		}
		messages = values;
		log = Log4jLogger.getCallerLogger();
	}

	// Strings are stored XOR-encoded with a rotating five-value key.
	private static String decode(String value) {
		// Same scheme as the other classes with different keys: index 6 uses 6 % 5 = 1, which is
		// key 42.
		char charArray[] = value.toCharArray();
		for (int i = 0; i < charArray.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 113;
					break;
				case 1:
					key = 42;
					break;
				case 2:
					key = 77;
					break;
				case 3:
					key = 16;
					break;
				default:
					key = 106;
					break;
			}
			charArray[i] = (char) (charArray[i] ^ key);
		}
		return new String(charArray).intern();
	}
}
