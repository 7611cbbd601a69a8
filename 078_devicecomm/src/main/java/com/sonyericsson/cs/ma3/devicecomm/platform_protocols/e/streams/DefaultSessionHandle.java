/*
 * Carries protocol messages over a pair of raw byte streams. send wraps the output stream through
 * the StreamFactory and lets the message write itself. receive wraps the input through the
 * StreamFactory with the expected message length, has the ReaderFactory build the message for the
 * given id, and then requires the result to be Writable. Both factories can be injected, or the
 * two-argument constructor supplies new default ones. The wrapper stream is closed after each
 * write and, in a finally block, after each read.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.e.streams;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.CodedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.ExceptionHelper;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.MessageBase;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.Writable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DefaultSessionHandle implements SessionHandle {

	private InputStream input;
	private OutputStream output;
	private ReaderFactory readerFactory;

	private StreamFactory streamFactory;
	private static Logger logger;
	/**
	 * Message texts filled once by the static block: index 0 is the cause text for send failures,
	 * index 1 the exception text for a non-Writable reply, and index 2 a prefix added before it in
	 * the log.
	 */
	private static final String[] strings;

	static {
		String[] decoded = new String[3];
		decoded[0] = decode("");
		decoded[1] = decode("");
		decoded[2] = decode("");
		strings = decoded;
		// The logger is static, so every handle writes to the same logger.
		logger = LoggerFactory.getLogger();
	}

	public DefaultSessionHandle(InputStream input, OutputStream output,
			StreamFactory streamFactory, ReaderFactory readerFactory) {

		this.input = input;
		this.output = output;
		this.readerFactory = readerFactory;
		this.streamFactory = streamFactory;
	}

	/**
	 * Delegates to the full constructor with freshly created factories, so no shared factory state
	 * crosses handles built this way.
	 */
	public DefaultSessionHandle(InputStream input, OutputStream output) {
		this(input, output, new StreamFactory(), new ReaderFactory());
	}

	@Override
	public void send(Writable writable, LogContext log)
			throws StatusException, IOWrapperException, FlaggedException {

		// A new wrapper is made for each call so that the caller's log context goes with this
		// message only.
		OutputStream stream = streamFactory.wrapOutput(output, log);
		try {
			writable.writeTo(stream);
			// Closing inside the try sends a failing close through the same IOException handling
			// as a failing write; if writeTo throws, the wrapper is not closed.
			stream.close();
		} catch (IOException e) {
			try {
				// rethrow turns the IOException into one of the declared exceptions; a
				// CodedException from it is not declared here, so it becomes an unchecked
				// RuntimeException carrying the original IOException as its cause.
				ExceptionHelper.rethrow(e);
			} catch (CodedException e1) {
				throw new RuntimeException(strings[0], e);
			}
		}
	}

	@Override
	public Writable receive(int messageId, long messageLength, LogContext log)
			throws StatusException, IOWrapperException, FlaggedException {

		MessageBase message = readMessage(messageId, messageLength, log);
		checkWritable(message, log);
		return (Writable) message;
	}

	private void checkWritable(MessageBase message, LogContext log) {

		// Logs with EC_F2_160 and throws IllegalArgumentException before any cast, so receive
		// never returns a message that is not Writable.
		if (!(message instanceof Writable)) {

			String logMessage = strings[1];
			logger.error(ErrorCode.EC_F2_160, strings[2] + logMessage, log);
			throw new IllegalArgumentException(logMessage);
		}
	}

	private MessageBase readMessage(int messageId, long messageLength, LogContext log)
			throws StatusException, IOWrapperException, FlaggedException {

		LimitedLoggedInputStream stream = streamFactory.wrapInput(input, messageLength, log);
		try {
			// The literal 1 is forwarded unchanged to the reader factory; the finally block closes
			// the limited stream whether the reader returns or throws.
			return readerFactory.createReader(messageId, stream, 1, log);
		} finally {
			closeStream(stream);
		}
	}

	private void closeStream(LimitedLoggedInputStream stream) {

		// No try is needed, because this close declares no checked exception.
		stream.close();
	}

	// XOR-decodes an obfuscated string literal with a five-byte repeating key
	private static String decode(String encoded) {
		// The flag alternates between a bounds check and one XOR step, and the key follows index %
		// 5, so index 7 gives remainder 2 and key 61. An empty input returns at once, and the
		// result is interned.
		char[] chars = encoded.toCharArray();
		boolean checkBounds = true;
		int index = 0;
		while (true) {
			if (checkBounds) {
				if (chars.length <= index) {
					return new String(chars).intern();
				}
				checkBounds = false;
			} else {
				int key;
				switch (index % 5) {
				case 0:
					key = 81;
					break;
				case 1:
					key = 105;
					break;
				case 2:
					key = 61;
					break;
				case 3:
					key = 98;
					break;
				default:
					key = 7;
					break;
				}
				chars[index] = (char) (chars[index] ^ key);
				index++;
				checkBounds = true;
			}
		}
	}

}
