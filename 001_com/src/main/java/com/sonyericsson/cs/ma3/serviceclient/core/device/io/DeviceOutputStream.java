package com.sonyericsson.cs.ma3.serviceclient.core.device.io;

import com.sonyericsson.cs.common.config.EventCodes;
import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.exceptions.stream.RecoverableException;
import com.sonyericsson.cs.common.service.storage.StreamException;

import java.io.IOException;
import java.io.OutputStream;

public class DeviceOutputStream extends OutputStream {

	private static final String[] strings;
	private static Logger2 logger;
	private DeviceConnection2 connection = null;

	public DeviceOutputStream(DeviceConnection2 connection) {
		this.connection = connection;
	}

	@Override
	public void write(int b) throws IOException {
		write(new byte[] {(byte) b});
	}

	@Override
	public void write(byte[] buffer) throws IOException {
		int chunkSize = connection.getBlockSize();
		boolean success;

		// too large for a single write, send it in chunks
		if (buffer.length > chunkSize) {
			writeChunks(buffer, chunkSize);
			return;
		}

		success = connection.writeBytes(buffer);

		if (!success) {
			String text = strings[1] + (buffer.length) + strings[0];

			logger.logVerbose(EventCodes.eventCode983375, text);
			throw new RecoverableException(new StreamException(text));
		}
	}

	/**
	 * Splits a large buffer into smaller chunks
	 * 
	 * @param buffer
	 *            The buffer to be split
	 * @param chunkSize
	 *            The size of each chunk
	 * @throws IOException
	 *             If any error happens during a write operation
	 */
	private void writeChunks(byte[] buffer, int chunkSize) throws IOException {
		int offset = 0;
		byte[] chunkBuffer = new byte[chunkSize];

		while (offset < buffer.length) {
			/*
			 * Split the buffer to get it transferred in acceptable chunks
			 */
			int bytesLeft = buffer.length - offset;
			int size = bytesLeft > chunkSize ? chunkSize : bytesLeft;

			byte[] slice = (size == chunkSize) ? chunkBuffer : new byte[size];
			System.arraycopy(buffer, offset, slice, 0, size);
			write(slice);
			offset += size;
		}
	}

	// Strings are stored XOR-masked and unmasked at class load
	private static String decrypt(String text) {
		char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 96;
					break;
				case 1:
					key = 59;
					break;
				case 2:
					key = 47;
					break;
				case 3:
					key = 80;
					break;
				default:
					key = 62;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	static {
		strings = new String[2];
		strings[0] = decrypt("");
		strings[1] = decrypt("");

		logger = Log.getDefaultLogger();
	}
}
