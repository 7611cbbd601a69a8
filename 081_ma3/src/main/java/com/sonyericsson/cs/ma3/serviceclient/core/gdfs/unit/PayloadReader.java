/*
 * Adds a signature check to each block read by BlockTransferProtocol and waits for a response
 * after every send. readBlock returns null or short blocks unchanged and rejects longer ones whose
 * leading bytes differ from Command.expected. sendData sends through the superclass first and then
 * waits for resetCommand, so a send only completes once that response arrives.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.gdfs.unit;

import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.BlockTransferProtocol;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.Command;

import java.io.InputStream;

public class PayloadReader extends BlockTransferProtocol {
	public PayloadReader(GenericCommunicationChannel commChannel) {
		super(commChannel);
		// Framing fields inherited from BlockTransferProtocol, preset here for its read logic.
		readLength = 896;
		headerOffset = 552;
		valueOffset = 744;
	}

	@Override
	protected byte[] readBlock(final InputStream in) throws ProtocolException2 {
		StringBuffer hex1 = new StringBuffer();
		StringBuffer hex2 = new StringBuffer();
		boolean different = false;

		byte[] data = super.readBlock(in);

		if (data == null || data.length <= Command.expected.length) {
			return data;
		}
		for (int i = 0; i < Command.expected.length; i++) {
			hex1.append(Integer.toHexString(Command.expected[i] & 0xff));
			hex2.append(Integer.toHexString(data[i] & 0xff));
			if (Command.expected[i] != data[i]) {
				different = true;
			}
		}
		// The log message puts the received bytes first and the expected bytes second, each byte
		// in unpadded hex, before the exception is thrown.
		if (different) {
			String message = new StringBuilder(messages[1]).
					append(hex2).append(messages[0]).
					append(hex1).toString();
			logger.error(ErrorCodes2.EC_07_0E1, message);
			throw new ProtocolException2(message);
		} else {
			return data;
		}
	}

	/**
	 * @param command Raw data
	 * @return boolean True if command was OK
	 */
	@Override
	protected boolean sendData(byte[] command) throws ProtocolException2, Exception {
		super.sendData(command);

		// A false wait result throws, so this method either returns true or throws and never
		// returns false.
		if (!waitForResponse(resetCommand, 10000, 50)) {
			throw new ProtocolException2(messages[2]);
		}
		return true;
	}

	private static final String[] messages;

	static {
		messages = new String[] { decode(""), decode(""), decode("") };
	}

	// String literals are XOR-obfuscated with a rotating five-value key
	private static String decode(String encoded) {
		char[] array = encoded.toCharArray();
		for (int index = 0, max = array.length; index < max; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 45;
				break;
			case 1:
				key = 102;
				break;
			case 2:
				key = 50;
				break;
			case 3:
				key = 31;
				break;
			default:
				key = 37;
				break;
			}
			array[index] ^= (char) key;
		}
		return new String(array).intern();
	}
}
