package com.sonyericsson.cs.device.io.htc.protocol.upload;

import com.sonyericsson.cs.device.io.htc.protocol.htc.errors.ErrorCodes;
import com.sonyericsson.cs.device.io.htc.protocol.htc.framing.TransferResponse;
import com.sonyericsson.cs.device.io.htc.protocol.messages.ChannelSender;
import com.sonyericsson.cs.device.io.htc.protocol.messages.DataChunk;
import com.sonyericsson.cs.device.io.htc.protocol.messages.PrefixedArgumentMessage;
import com.sonyericsson.cs.device.io.htc.protocol.messages.UploadEnd;
import com.sonyericsson.cs.device.io.htc.protocol.messages.UploadHeader;
import com.sonyericsson.cs.device.io.htc.protocol.messages.UploadStart;
import com.sonyericsson.cs.device.io.htc.protocol.htc.frames.HtcFrameReply;
import com.sonyericsson.cs.device.io.htc.protocol.htc.frames.ResponseReader;
import com.sonyericsson.cs.device.protocol.LocalIoException;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.checksum.DataChecksum32;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;

/**
 * Uploads data from a stream to the device in checksummed chunks.
 */
public class DataUploader {
	/**
	 * Maximum size of uploaded chunk, in bytes.
	 * An upload size is smaller if less bytes are remaining for upload.
	 */
	public static final int CHUNK_SIZE = 1048576;
	public static boolean instrumented;
	private static int bufferSize;
	private static final String[] messages;

	private static LoggerInterface logger;

	static {
		String[] _messages = new String[7];
		String[] _blocks = { "", "", "", "", "", "", "" };
		for (int _pos = 0; _pos < _blocks.length; _pos++) {
			char[] _buffer = _blocks[_pos].toCharArray();
			int _index = 0;
			// XOR-decode with a repeating five-value key
			while (_index < _buffer.length) {
				_buffer[_index] = (char) (_buffer[_index] ^ ((_index % 5 == 0) ? 22 : ((_index % 5 == 1) ? 75 : ((_index % 5 == 2) ? 118 : ((_index % 5 == 3) ? 49 : 8)))));
				_index++;
			}
			_messages[_pos] = new String(_buffer).intern();
		}

		messages = _messages;
		logger = LoggingHandler.createLogger();
		bufferSize = 8192;
	}

	/**
	 * Uploads InputStream data to the device chunk by chunk, reporting the progress before each chunk.
	 * 
	 * @param connection open connection
	 * @param inputStream source stream to read data from
	 * @param length length of the data to upload
	 * @param timeoutMillis max time to wait for receiving data
	 * @throws LocalIoException if upload data length not correct or on communication error
	 * @throws RemoteErrorException if the device rejects the upload
	 */
	public void upload(GenericCommunicationChannel connection, InputStream inputStream, long length, long timeoutMillis) throws LocalIoException, RemoteErrorException {
		long progress = 0;
		boolean complete = false;

		if (instrumented) {
			ChannelSender.messageCount++;
		}

		do {
			try {
				int percent = (int) ((progress * 100) / length);
				ChannelSender.send(connection, new PrefixedArgumentMessage("" + percent));
				byte[] data = readChunk(inputStream);
				complete = sendChunk(timeoutMillis, data, connection);
				progress += data.length;
			} catch (IOException ioe) {
				String msg = messages[0];
				logger.error(ErrorCodes.EC_F5_001, msg);
				throw new LocalIoException(ioe);
			}
		} while (!complete);

		verifyLength(length, progress);
	}

	/** Prepares one chunk of data to upload
	 * @param inputStream source stream to read from
	 * @return byte array containing prepared chunk of data
	 * @throws IOException if reading the stream fails
	 */
	private byte[] readChunk(InputStream inputStream) throws IOException {
		byte[] data = new byte[CHUNK_SIZE];
		int read = StreamUtils.fillArray(inputStream, data);
		if (read != CHUNK_SIZE) {
			byte[] trimmed = new byte[read];
			System.arraycopy(data, 0, trimmed, 0, trimmed.length);
			data = trimmed;
		}
		return data;
	}

	/** Uploads one chunk of data, sending it again as long as the device asks for a resend.
	 * @param timeoutMillis timeout for reading the reply
	 * @param data Chunk to upload
	 * @param ioConnection The connection used when communicating with the device
	 * @return True if this was last chunk, false otherwise.
	 * @throws IOException on communication error or when the device reports a failure
	 */
	private boolean sendChunk(long timeoutMillis, byte[] data, GenericCommunicationChannel ioConnection) throws IOException {
		boolean _instrumented = instrumented;
		TransferResponse response;

		while (true) {
			sendData(data, ioConnection);

			HtcFrameReply reply = new HtcFrameReply();
			ResponseReader.read(ioConnection, reply, timeoutMillis);
			response = new TransferResponse(reply.getFirstBlock(), reply.getSecondBlock());

			if (response.isAccepted() && !_instrumented) {
				return false;
			}

			if (response.needsResend()) {
				response.clear();
				if (!_instrumented) {
					continue;
				}
			}

			if (response.isFailed()) {
				String msg = messages[6];
				response.clear();
				logger.error(ErrorCodes.EC_F5_002, msg);
				throw new RemoteErrorException(msg);
			}

			if (response.isFinal() && !_instrumented) {
				return true;
			}
			break;
		}

		String msg = messages[5];
		response.clear();
		logger.error(ErrorCodes.EC_F5_003, msg);
		throw new RemoteErrorException(msg);
	}

	/** Verifies if sent length is the same as received one.
	 * @param desiredLength expected number of bytes
	 * @param actualLength number of bytes uploaded
	 * @throws LocalIoException if the lengths differ
	 */
	private void verifyLength(long desiredLength, long actualLength) throws LocalIoException {
		if (desiredLength != actualLength) {
			String msg = new StringBuilder(messages[1]).append(desiredLength).append(messages[4]).append(actualLength).append(messages[3]).toString();
			logger.error(ErrorCodes.EC_F5_004, msg);

			throw new LocalIoException(msg);
		} else {
			logger.info(new StringBuilder(messages[2]).append(actualLength).append(messages[3]).toString());
		}
	}

	/** Sends one chunk of data to device.
	 * @param bytes Data chunk to send
	 * @param ioConnection The connection used when communicating with the device
	 * @throws IOException on communication error
	 */
	private void sendData(byte[] bytes, GenericCommunicationChannel ioConnection) throws IOException {
		DataChecksum32 checksum = new DataChecksum32();
		checksum.update(bytes);
		long sum = checksum.getChecksum();
		String checksumHex = Integer.toHexString((int) sum);

		byte[] lengthBytes = ByteUtils.longToBytes(bytes.length, 4, false);
		String lengthHex = ByteUtils.encodeHex(lengthBytes);

		ChannelSender.send(ioConnection, new UploadHeader(lengthHex, checksumHex));
		ChannelSender.send(ioConnection, new UploadStart());

		int offset = 0;
		boolean _instrumented = instrumented;
		// when instrumented, one piece is sent before the remaining length is checked
		boolean _loopReady = _instrumented || offset < bytes.length;

		if (_loopReady) {
			do {
				byte[] buffer = new byte[bufferSize];
				if (offset + bufferSize > bytes.length) {
					buffer = new byte[bytes.length - offset];
				}
				System.arraycopy(bytes, offset, buffer, 0, buffer.length);
				ChannelSender.send(ioConnection, new DataChunk(buffer));
				offset += bufferSize;
			} while (offset < bytes.length);
		}

		ChannelSender.send(ioConnection, new UploadEnd());

	}
}
