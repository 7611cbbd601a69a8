/*
 * Reads a device response in two parts: a header from the inherited readResponse, then a payload
 * whose size depends on a type field in that header. A header whose first bytes differ from
 * Command.expected is logged in hex and rejected with ProtocolException2. The constructor presets
 * inherited fields used by the superclass and by the length lookup.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.gdfs.unit;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ChannelTransfer;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.Command;

import java.io.IOException;
import java.io.InputStream;

public class BlockPayloadReader extends ChannelTransfer {
	private static LoggerInterface logger;
	/**
	 * This header type means a fixed payload of DEFAULT_SIZE bytes; no length is read from the
	 * header.
	 */
	public static final int TYPE_TWO = 2;
	public static final int TYPE_THREE = 3;
	public static final int TYPE_FOUR = 4;
	public static final int DEFAULT_SIZE = 256;

	public BlockPayloadReader(final GenericCommunicationChannel commChannel,
			final ScriptSession session) throws Exception {
		super(commChannel, session);
		expectedLength = 896;
		lengthOffset = 744;
	}

	@Override
	public byte[] readResponse(InputStream in) throws ProtocolException2 {
		StringBuffer hex1 = new StringBuffer();
		StringBuffer hex2 = new StringBuffer();
		boolean different = false;

		byte[] data = super.readResponse(in);

		// The prefix check runs only when the header is longer than Command.expected; a shorter
		// header goes straight on to the type lookup.
		if (data != null && data.length > Command.expected.length) {
			for (int i = 0; i < Command.expected.length; i++) {
				hex1.append(Integer.toHexString(Command.expected[i] & 0xff));
				hex2.append(Integer.toHexString(data[i] & 0xff));
				if (Command.expected[i] != data[i]) {
					different = true;
				}
			}
			if (different) {
				String message = new StringBuilder(messages[6]).
						append(hex2).append(messages[10]).
						append(hex1).toString();
				logger.error(ErrorCodes2.EC_07_0E2, message);
				throw new ProtocolException2(message);
			}
		}

		// Header bytes 2 and 3 hold the type; any type other than TYPE_TWO reads its length from
		// lengthOffset.
		int type = ByteUtils.bytesToInt(ByteUtils.getSubByteArray(data, 2, 2), false);
		// This local shadows the inherited expectedLength field, which keeps the 896 set in the
		// constructor.
		int expectedLength = 0;

		if (type == TYPE_TWO) {
			logger.debug(messages[2]);
			expectedLength = DEFAULT_SIZE;
		} else {
			logger.debug(messages[4]);
			expectedLength = ByteUtils.bytesToInt(ByteUtils.getSubByteArray(data, lengthOffset, lengthSize), true);
		}
		if (expectedLength < 0) {
			throw new ProtocolException2(new StringBuilder(messages[11]).append(expectedLength).toString());
		}
		if (type == TYPE_FOUR) {
			logger.debug(messages[7]);
			// Above Integer.MAX_VALUE / 20 (107374182) the product would overflow; otherwise a
			// length field of 12 becomes 240 bytes.
			if (expectedLength > Integer.MAX_VALUE / 20) {
				throw new ProtocolException2(new StringBuilder(messages[11]).append(expectedLength).toString());
			}
			expectedLength *= 20;
		}

		logger.debug(new StringBuilder(messages[11]).append(expectedLength).toString());

		byte[] transferData = new byte[expectedLength];
		int bytesRead = 0;
		int lengthCounter = expectedLength;
		// InputStream.read may return fewer bytes than asked, so the loop requests the remainder
		// at the next offset until the buffer is full; a return of zero or -1 aborts.
		while (bytesRead < expectedLength) {
			int dataLength = 0;
			try {
				dataLength = in.read(transferData, bytesRead, lengthCounter);
			}
			catch (IOException e) {
				logger.warn(ErrorCodes2.EC_07_0CB,
						new StringBuilder(messages[8]).append(e.getMessage()).toString(), e);
				throw new ProtocolException2(messages[1]);
			}
			if (dataLength <= 0) {
				logger.info(messages[3]);
				throw new ProtocolException2(messages[0]);
			}
			// not logging transfer data!
			bytesRead += dataLength;
			if (bytesRead < expectedLength) {
				lengthCounter = expectedLength - bytesRead;
			} else {
				break;
			}
		}

		if (transferData.length != expectedLength) {
			throw new ProtocolException2(new StringBuilder(messages[5]).
					append(transferData.length).append(messages[9]).
					append(expectedLength).toString());
		}

		// Header first, then payload: a 900-byte header plus a type-two payload gives 1156 bytes.
		byte[] result = new byte[data.length + transferData.length];
		System.arraycopy(data, 0, result, 0, data.length);
		System.arraycopy(transferData, 0, result, data.length, transferData.length);

		return result;
	}

	private static final String[] messages;

	static {
		messages = new String[] {
				decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode("") };
		logger = LoggingHandler.createLogger();
	}

	// String literals are XOR-obfuscated with a rotating five-value key
	private static String decode(String encoded) {
		// The key repeats every five characters, so index 5 uses the key of index 0; XORing twice
		// with the same keys restores the input.
		char[] array = encoded.toCharArray();
		for (int index = 0, max = array.length; index < max; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 52;
				break;
			case 1:
				key = 30;
				break;
			case 2:
				key = 21;
				break;
			case 3:
				key = 66;
				break;
			default:
				key = 73;
				break;
			}
			array[index] ^= (char) key;
		}
		return new String(array).intern();
	}
}
