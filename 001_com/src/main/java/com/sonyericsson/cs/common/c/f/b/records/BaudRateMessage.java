/*
 * Carries a serial baud rate as a one-byte code, using two static tables that map the eight
 * supported rates to codes 0 to 7 and back. The constructor converts the rate to its code at once.
 * read turns an incoming code byte back into a rate and builds the message through that same
 * constructor, and writeTo emits the stored code, so a written message reads back equal. Unknown
 * rates, unknown codes and an empty stream are logged with the caller's tags and raised as
 * exceptions.
 */
package com.sonyericsson.cs.common.c.f.b.records;

import com.sonyericsson.cs.common.config.EventCodes;
import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.codec.errors.ErrorHandler;
import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.core.exceptions.MalformedException;
import com.sonyericsson.cs.common.checksum.ChecksumReader;
import com.sonyericsson.cs.common.checksum.ChecksumWritable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

public class BaudRateMessage
		extends ChecksumReader
		implements ChecksumWritable {

	/**
	 * Texts for logs and exceptions, picked by index: 0 is the fallback runtime error, 1 the
	 * end-of-stream error and 2 the log prefix; 5 and 4 go before an unknown rate or code, and 3
	 * goes after it.
	 */
	private static final String[] STRINGS = {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("")
	};

	private int baudRate;

	/**
	 * Wire code for baudRate, set together with it in the constructor; for 57600 it is 3.
	 */
	private int rateCode;

	private static Logger2 log = Log.getDefaultLogger();

	private static final Hashtable rateCodes = new Hashtable();
	static {
		rateCodes.put(new Integer(9600), new Integer(0));
		rateCodes.put(new Integer(19200), new Integer(1));
		rateCodes.put(new Integer(38400), new Integer(2));
		rateCodes.put(new Integer(57600), new Integer(3));
		rateCodes.put(new Integer(115200), new Integer(4));
		rateCodes.put(new Integer(230400), new Integer(5));
		rateCodes.put(new Integer(460800), new Integer(6));
		rateCodes.put(new Integer(921600), new Integer(7));
	}

	/**
	 * Exact inverse of rateCodes; the two tables must be edited together, or a written code stops
	 * reading back as the same rate.
	 */
	private static final Hashtable codeRates = new Hashtable();
	static {
		codeRates.put(new Integer(0), new Integer(9600));
		codeRates.put(new Integer(1), new Integer(19200));
		codeRates.put(new Integer(2), new Integer(38400));
		codeRates.put(new Integer(3), new Integer(57600));
		codeRates.put(new Integer(4), new Integer(115200));
		codeRates.put(new Integer(5), new Integer(230400));
		codeRates.put(new Integer(6), new Integer(460800));
		codeRates.put(new Integer(7), new Integer(921600));
	}


	public BaudRateMessage(final int baudRate, final TagProvider tags)
			throws MalformedException {
		super(2, 0);

		this.baudRate = baudRate;
		rateCode = rateToCode(baudRate, tags);
	}


	public static BaudRateMessage read(
			final InputStream source, final TagProvider tags)
			throws FormatException, IOException {

		// The code is the single first byte; read returns -1 only when the stream is already
		// exhausted.
		final int code = source.read();
		if (code == -1) {
			final String localError = STRINGS[1];
			log.logVerbose(EventCodes.BAUD_RATE_END_OF_STREAM, STRINGS[2] + localError, tags);

			throw new FormatException(localError);
		}
		verifyAtEnd(source, tags);

		int baudRate;
		try {
			baudRate = codeToRate(code, tags);
			// Going through the constructor checks the rate with rateToCode again; any rate taken
			// from codeRates is also in rateCodes, so this step does not fail.
			return new BaudRateMessage(baudRate, tags);
		} catch (MalformedException failure) {
			ErrorHandler.handle(failure);
		}
		// Reached only when codeToRate rejected the code and ErrorHandler.handle returned instead
		// of throwing.
		throw new RuntimeException(STRINGS[0]);

	}


	@Override
	public void writeTo(final OutputStream target) throws IOException {
		// OutputStream.write keeps only the low eight bits, which is enough for every code from 0
		// to 7.
		target.write(rateCode);
	}


	public int getBaudRate() {
		return baudRate;
	}


	@Override
	public boolean equals(final Object other) {
		return other instanceof BaudRateMessage
				&& baudRate == ((BaudRateMessage) other).getBaudRate();
	}


	@Override
	public int hashCode() {
		// A constant hash stays consistent with equals, which compares only baudRate.
		return 2;
	}


	private static int rateToCode(final int rate, final TagProvider tags)
			throws MalformedException {

		// The lookup works by value, because boxed Integer keys compare with equals; a boxed
		// 115200 therefore finds code 4, and 14400 finds nothing.
		final Integer code = (Integer) rateCodes.get(new Integer(rate));
		if (code == null) {
			final String localError =
					STRINGS[5] + rate + STRINGS[3];
			log.logVerbose(EventCodes.BAUD_RATE_UNKNOWN_RATE, STRINGS[2] + localError, tags);

			throw new MalformedException(localError);
		}
		return code;
	}


	private static int codeToRate(final int code, final TagProvider tags)
			throws MalformedException {

		final Integer codeRate = (Integer) codeRates.get(new Integer(code));
		if (codeRate == null) {
			final String localError =
					STRINGS[4] + code + STRINGS[3];
			log.logVerbose(EventCodes.BAUD_RATE_UNKNOWN_CODE, STRINGS[2] + localError, tags);

			throw new MalformedException(localError);
		}
		return codeRate;
	}


	// Unmasks a string constant with a repeating five-value key.
	private static String decode(final String masked) {
		final char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			// The key position cycles every five characters, so character 7 uses the same key as
			// character 2; applying XOR again with the same key reverses it.
			switch (i % 5) {
				case 0:
					key = 11;
					break;
				case 1:
					key = 10;
					break;
				case 2:
					key = 113;
					break;
				case 3:
					key = 65;
					break;
				default:
					key = 68;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
