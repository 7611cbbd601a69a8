/*
 * Sends bytes to a communication channel: an array that fits the channel's maximum buffer size
 * goes out in one sendData call, and a larger one is split into chunks that each pass back through
 * write. A failed send is logged with the array length and thrown as a ProtocolIOException. A
 * single-byte write is wrapped in a one-element array and takes the same path.
 */
package com.sonyericsson.cs.ma3.core.device.io;

import com.sonyericsson.cs.ma3.core.device.errors.ErrorCode;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.exception.ProtocolException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.exception.ProtocolIOException;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An OutputStream which writes to a communication channel. It uses
 * {@link CommunicationChannel#sendData(byte[])}
 */
public class ChannelOutputStream extends OutputStream {

	private CommunicationChannel channel;
	private static final String[] messages = new String[] {
	    decode(""),
	    decode("")
	};
	private static Logger logger = LoggerFactory.getLogger();

	/**
	 * Construct an output stream associated with the given communication channel.
	 * @param channel communication channel to write to
	 */
	public ChannelOutputStream(final CommunicationChannel channel) {
		this.channel = channel;
	}

	/**
	 * Reverses the character masking applied to the string constants.
	 * @param masked masked text
	 * @return unmasked, interned text
	 */
	private static String decode(final String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 41;
				break;
			case 1:
				mask = 65;
				break;
			case 2:
				mask = 45;
				break;
			case 3:
				mask = 67;
				break;
			default:
				mask = 29;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	@Override
	public void write(final int ich) throws IOException {
		write(new byte[] {(byte)ich});
	}

	@Override
	public void write(final byte[] data) throws IOException {
		// The limit is read from the channel on every call, so each write follows the channel's
		// current value.
		int maxAllowedBufferSize = this.channel.getMaxAllowedBufferSize();
		if(data.length <= maxAllowedBufferSize) {
			boolean success = this.channel.sendData(data);
			if(!success) {
				// The message joins messages[1], the byte count and messages[0], in that order.
				String errorMessage = new StringBuilder(messages[1]).append(data.length).append(messages[0]).toString();
				logger.log(ErrorCode.EC_F0_14F, errorMessage);
				throw new ProtocolIOException(new ProtocolException(errorMessage));
			}
		} else {
			this.writeChunked(data, maxAllowedBufferSize);
		}
	}

	private void writeChunked(final byte[] entireBuffer, final int maxChunkSize) throws IOException {

		// Full-size chunks all reuse this one array, and only a shorter final chunk gets its own.
		// For example, 10 bytes with a limit of 4 go out as 4 and 4 from this array, then 2 from a
		// new one.
		byte[] buffer = new byte[maxChunkSize];

		for (int index = 0; index < entireBuffer.length;) {

			int bytesLeft = entireBuffer.length - index;
			int sizeOfChunk = bytesLeft > maxChunkSize ? maxChunkSize : bytesLeft;
			byte[] chunk;
			if(sizeOfChunk == maxChunkSize) {
				chunk = buffer;
			} else {
				chunk = new byte[sizeOfChunk];
			}
			System.arraycopy(entireBuffer, index, chunk, 0, sizeOfChunk);
			// Each chunk is no larger than the limit, so write sends it directly.
			this.write(chunk);
			index += sizeOfChunk;
		}
	}
}
