/*
 * Abstract base class for argument codecs whose subclasses supply validate. execute wraps validate
 * with trace messages when debugEnabled is set and returns its result unchanged. dispatch finds
 * another ValidatingRequest through the inherited handler by key and runs its execute. Any failure
 * there is logged with an error code and rethrown as a new ManifestException. accepts always logs
 * and throws, so this hierarchy does not accept single values. The static initializer fills the
 * message table, creates the logger and sets the log prefix.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.codec.argument;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;

public abstract class ValidatingRequest extends ArgumentCodec {

	private final static String[] strings;
	private static LoggerInterface logger;
	private static String logPrefix;

	// First decoding pass: a single-character literal gets an extra XOR.
	private static char[] prepare(String text) {
		char[] chars = text.toCharArray();
		// Only one-character input gets this extra XOR, so its character is XORed first with 0x33
		// and then with 75 in decode.
		if (chars.length == 1) {
			chars[0] = (char)(chars[0] ^ 0x33);
		}
		return chars;
	}

	// Second decoding pass: XOR with a repeating five-value key.
	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch(i % 5) {
			case 0:
				key = 75;
				break;
			case 1:
				key = 70;
				break;
			case 2:
				key = 48;
				break;
			case 3:
				key = 4;
				break;
			default:
				key = 51;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public ValidatingRequest(String name, ScriptRunner runner) {
		super(name, runner);
	}

	public boolean execute(String[] names, String[] values) throws ManifestException {
		// The prefix is built even when tracing is off.
		String prefix = logPrefix + strings[4];
		if(debugEnabled) {
			logger.trace(prefix + strings[3] + name);
		}

		boolean valid = this.validate(names, values);
		if(!valid) {
			if(debugEnabled) {
				logger.trace(prefix + strings[5] + name);
			}

			return false;
		} else {
			if(debugEnabled) {
				logger.trace(prefix + strings[2] + name);
			}

			return true;
		}
	}

	/**
	 * Subclasses may call checkArgs to reject null arrays before they validate.
	 */
	public abstract boolean validate(String[] names, String[] values) throws ManifestException;

	protected boolean checkArgs(String[] names, String[] values) throws ManifestException {
		String prefix = logPrefix + strings[10];
		// names is checked first, so when both arrays are null only EC_03_063 is reported.
		if(names == null) {
			logger.error(ErrorCodes2.EC_03_063, prefix + strings[9]);
			throw new ManifestException(prefix + strings[9]);
		} else if(values == null) {
			logger.error(ErrorCodes2.EC_03_064, prefix + strings[11]);
			throw new ManifestException(prefix + strings[11]);
		} else {
			return true;
		}
	}

	@Override
	public boolean accepts(String value) throws ManifestException {
		// Never returns normally: it logs one message entry and throws with another.
		logger.error(ErrorCodes2.EC_03_06A, strings[1] + name);
		throw new ManifestException(strings[0] + name);
	}

	public boolean dispatch(String key, String[] names, String[] values) throws ManifestException {
		String prefix = logPrefix + strings[8];
		// A null callback means no request is registered for the key.
		ValidatingRequest request = handler.getCallback(key);
		if(request != null) {
			try {
				return request.execute(names, values);
			} catch (ManifestException e) {
				// The caught exception is kept only in the log; the thrown exception has a new
				// message and no cause.
				logger.error(ErrorCodes2.EC_03_065, prefix + strings[7], e);
				throw new ManifestException(prefix + strings[7]);
			}
		} else {
			logger.error(ErrorCodes2.EC_03_066, prefix + strings[6] + key);
			throw new ManifestException(prefix + strings[6] + key);
		}
	}

	static {
		// Runs when the class is initialized, before any method can use strings, logger or
		// logPrefix.
		String[] table = new String[12];
		table[0] = decode(prepare(""));
		table[1] = decode(prepare(""));
		table[2] = decode(prepare(""));
		table[3] = decode(prepare(""));
		table[4] = decode(prepare(""));
		table[5] = decode(prepare(""));
		table[6] = decode(prepare(""));
		table[7] = decode(prepare(""));
		table[8] = decode(prepare(""));
		table[9] = decode(prepare(""));
		table[10] = decode(prepare(""));
		table[11] = decode(prepare(""));
		strings = table;
		// The logger is created after the table, and the prefix is decoded last.
		logger = LoggingHandler.createLogger();
		logPrefix = decode(prepare(""));
	}
}
