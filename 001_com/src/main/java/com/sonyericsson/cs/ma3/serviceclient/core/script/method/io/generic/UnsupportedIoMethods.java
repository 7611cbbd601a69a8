/*
 * Implements IoOperationFactory with operations that all fail. Each open method calls
 * checkSupported, takes one entry of the decoded strings table as its tag, and logs that tag at
 * verbose level with its own IdConstants id and the caller's tag provider. It then throws a
 * WriteException carrying the same tag. No method returns normally, so callers get an exception
 * instead of a store, cursor, session or stream. The table is decoded once during class
 * initialization, before any method can run.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.generic;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.service.storage.WriteException;
import com.sonyericsson.cs.common.stub.reject.BlockAccess;
import com.sonyericsson.cs.common.stub.reject.ByteTransformer;
import com.sonyericsson.cs.common.stub.reject.DataSource;
import com.sonyericsson.cs.common.stub.reject.EntryCatalog;
import com.sonyericsson.cs.common.stub.reject.FileStore;
import com.sonyericsson.cs.common.stub.reject.RecordAccess;
import com.sonyericsson.cs.common.stub.reject.RemoteStore;
import com.sonyericsson.cs.common.stub.reject.StreamWriter;
import com.sonyericsson.cs.common.stub.reject.SyncController;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.ErrorCodeException;

/**
 * Class for unsupported IO methods.
 * Each method logs and throws a WriteException.
 *
 */
public class UnsupportedIoMethods implements IoOperationFactory {
	/**
	 * There are nine entries, and each one is used by exactly one open method. Indexes do not
	 * follow declaration order; for example, openStore uses index 8 and openNamedSession uses
	 * index 0.
	 */
	private static final String[] strings = decode(new String[] {
			"", "", "", "", "", "",
			"", "", ""
	});
	/**
	 * One static logger is shared by all instances and methods.
	 */
	private static Logger2 logger = Log.getDefaultLogger();

	/**
	 * Decodes the string table; each character is XORed with a repeating five-value key.
	 */
	private static String[] decode(String[] encoded) {
		// The output array keeps the length and order of the input, so the indexes used by the
		// open methods point to the same positions after decoding.
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int mask;
				// The key position follows the character index within each string and restarts at
				// zero for every string. For example, the sixth character (j = 5) uses the same
				// key value as the first.
				switch (j % 5) {
				case 0:
					mask = 27;
					break;
				case 1:
					mask = 53;
					break;
				case 2:
					mask = 73;
					break;
				case 3:
					mask = 119;
					break;
				default:
					mask = 18;
					break;
				}
				// Every key value is below 128, so only the low seven bits change and the result
				// is still a valid char. Applying the same key again restores the input.
				chars[j] = (char) (chars[j] ^ mask);
			}
			// intern returns the canonical pooled instance, so equal decoded strings share one
			// object.
			decoded[i] = new String(chars).intern();
		}
		return decoded;
	}

	private void checkSupported() throws ErrorCodeException {
		// No check is made; every call is allowed
	}

	@Override
	public FileStore openStore(DeviceConnection2 connection, TagProvider pProvider)
			throws ErrorCodeException, WriteException {
		checkSupported();
		// The same tag string goes to both the logger and the exception, so the log entry and the
		// error text match.
		String tag = strings[8];
		logger.logVerbose(IdConstants.UNSUPPORTED_STORE, tag, pProvider);
		throw new WriteException(tag);
	}

	@Override
	public DataSource openCursor(DeviceConnection2 connection, TagProvider pProvider)
			throws ErrorCodeException, WriteException {
		checkSupported();
		String tag = strings[3];
		logger.logVerbose(IdConstants.UNSUPPORTED_CURSOR, tag, pProvider);
		throw new WriteException(tag);
	}

	@Override
	public ByteTransformer openDataSource(DeviceConnection2 connection, TagProvider pProvider)
			throws ErrorCodeException, WriteException {
		checkSupported();
		String tag = strings[2];
		logger.logVerbose(IdConstants.UNSUPPORTED_DATA_SOURCE, tag, pProvider);
		throw new WriteException(tag);
	}

	@Override
	public SyncController openSession(DeviceConnection2 connection, TagProvider pProvider)
			throws ErrorCodeException, WriteException {
		checkSupported();
		String tag = strings[4];
		logger.logVerbose(IdConstants.UNSUPPORTED_SESSION, tag, pProvider);
		throw new WriteException(tag);
	}

	@Override
	public EntryCatalog openRecord(DeviceConnection2 connection, TagProvider pProvider)
			throws ErrorCodeException, WriteException {
		checkSupported();
		String tag = strings[5];
		logger.logVerbose(IdConstants.UNSUPPORTED_RECORD, tag, pProvider);
		throw new WriteException(tag);
	}

	@Override
	public BlockAccess openChannel(DeviceConnection2 connection, TagProvider pProvider)
			throws ErrorCodeException, WriteException {
		checkSupported();
		String tag = strings[6];
		logger.logVerbose(IdConstants.UNSUPPORTED_CHANNEL, tag, pProvider);
		throw new WriteException(tag);
	}

	@Override
	public RecordAccess openStream(DeviceConnection2 connection, TagProvider pProvider)
			throws ErrorCodeException, WriteException {
		checkSupported();
		String tag = strings[1];
		logger.logVerbose(IdConstants.UNSUPPORTED_STREAM, tag, pProvider);
		throw new WriteException(tag);
	}

	@Override
	public RemoteStore openRemoteStore(DeviceConnection2 connection, TagProvider pProvider)
			throws ErrorCodeException, WriteException {
		checkSupported();
		String tag = strings[7];
		logger.logVerbose(IdConstants.UNSUPPORTED_REMOTE_STORE, tag, pProvider);
		throw new WriteException(tag);
	}

	@Override
	public StreamWriter openNamedSession(String filename, String mode, DeviceConnection2 connection, TagProvider pProvider)
			throws ErrorCodeException, WriteException {
		checkSupported();
		String tag = strings[0];
		logger.logVerbose(IdConstants.UNSUPPORTED_NAMED_SESSION, tag, pProvider);
		throw new WriteException(tag);
	}
}
