package com.sonyericsson.cs.memstick.impl;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.memstick.errors.ErrorCodes;

import java.util.Arrays;

/**
 * Parses incoming raw packet data.
 */
public class PacketDecoder {

	// Stored encoded, decoded once at class load.
	private static final String[] errorMessages = new String[] { decode(""),
			decode(""), decode("") };
	private static LoggerInterface logger = LoggingHandler.createLogger();

	/**
	 * Constructs a default PacketDecoder.
	 */
	public PacketDecoder() {
		// do nothing
	}

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 85;
					break;
				case 1:
					key = 52;
					break;
				case 2:
					key = 124;
					break;
				case 3:
					key = 64;
					break;
				default:
					key = 70;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Assembles single packets into one stream.
	 * @param rawStream The input raw packets
	 * @param length Number of data bytes to skip before copying
	 * @param finalBuffer The buffer to append the raw stream
	 * @return DecodeResult holding the number of unparsed bytes moved to the start of
	 *         rawStream and the number of bytes written to finalBuffer
	 */
	public DecodeResult decode(byte[] rawStream, int length, byte[] finalBuffer) {
		int writeIndex = 0;
		int cursor = 0;
		if (!isValid(rawStream, finalBuffer)) {
			return new DecodeResult(0, 0);
		}

		/**
		 * Process Each Packet
		 */
		int tag = readTag(rawStream, cursor);
		int dataLength = readLength(rawStream, cursor);
		while (tag != 9 && cursor < rawStream.length && writeIndex + dataLength <= finalBuffer.length) {
			if (!isComplete(rawStream, cursor, tag, dataLength)) {
				break;
			}
			int dataStartPosition = cursor + (3 + tag + 1);
			if (tag != 0) {
				if (length > 0) {
					if (dataLength > length) {
						dataStartPosition += length;
						dataLength -= length;
						length = 0;
					} else {
						dataStartPosition += dataLength;
						length -= dataLength;
						dataLength = 0;
					}
				}
				System.arraycopy(rawStream, dataStartPosition, finalBuffer, writeIndex, dataLength);
				writeIndex += dataLength;
			}
			cursor = dataStartPosition + (dataLength + 1);
			tag = readTag(rawStream, cursor);
			if (tag == 9) {
				return new DecodeResult(0, writeIndex);
			}
			dataLength = readLength(rawStream, cursor);
		}
		/* move the unparsed rest to the start of the raw stream */
		byte[] remainder = Arrays.copyOfRange(rawStream, cursor, rawStream.length);
		System.arraycopy(remainder, 0, rawStream, 0, remainder.length);
		return new DecodeResult(remainder.length, writeIndex);
	}

	/**
	 * verify if the parameters to decode function are valid
	 * @param rawStream
	 * @param finalBuffer
	 *
	 * @return true if all parameters are valid. False otherwise
	 */
	private boolean isValid(byte[] rawStream, byte[] finalBuffer) {
		if ((rawStream == null) || (finalBuffer == null)) {
			logger.warn(ErrorCodes.EC_C1_01F, errorMessages[0]);
			return false;
		}
		/* no bytes to process */
		if (rawStream.length == 0) {
			return false;
		}

		/* stream starts with the end tag */
		if (readTag(rawStream, 0) == 9) {
			return false;
		}
		return true;
	}

	/**
	 * Checks that the packet at cursor has a usable header and lies entirely within data
	 * @param data
	 * @param cursor
	 * @param tag
	 * @param dataLength
	 *
	 * @return true if the whole packet is available in data
	 */
	private boolean isComplete(byte[] data, int cursor, int tag, int dataLength) {
		if (tag < 0 || dataLength < 0) {
			return false;
		}
		return (long) cursor + 3 + tag + 1 + dataLength + 1 <= data.length;
	}

	/**
	 * Find the packet length from raw data and compensate for headers
	 * @param data
	 * @param cursor
	 *
	 * @return length of packet, -1 if the data ends before the header
	 */
	private int readLength(byte[] data, int cursor) {
		if (data.length <= cursor + 2) {
			return -1;
		}
		int tag = readTag(data, cursor);
		if ((tag == 0) && (data.length > cursor + 6)
				&& (ByteUtils.signedByteToUnsignedByte(data[cursor + 3]) == 0)
				&& (ByteUtils.signedByteToUnsignedByte(data[cursor + 4]) == 25)
				&& (ByteUtils.signedByteToUnsignedByte(data[cursor + 5]) == 218)
				&& (ByteUtils.signedByteToUnsignedByte(data[cursor + 6]) == 223)) {
			if (ByteUtils.signedByteToUnsignedByte(data[cursor + 2]) == 16) {
				logger.warn(ErrorCodes.EC_C1_00B, errorMessages[1]);
				return (30 - (tag + 2));
			} else if (ByteUtils.signedByteToUnsignedByte(data[cursor + 2]) == 31) {
				logger.warn(ErrorCodes.EC_C1_00C, errorMessages[2]);
				return (35 - (tag + 2));
			}

		}
		return (readStatus(data, cursor) - (tag + 2));
	}

	/**
	 * Reads the third byte of the packet as an unsigned value
	 * @param data
	 * @param cursor
	 *
	 * @return the unsigned byte at cursor + 2
	 */
	private int readStatus(byte[] data, int cursor) {
		return ByteUtils.signedByteToUnsignedByte(data[cursor + 2]);
	}

	/**
	 * Reads the tag from raw packet
	 * @param data
	 * @param cursor
	 *
	 * @return tag in the packet, -1 if the data ends before it; 9 ends the stream
	 */
	private int readTag(byte[] data, int cursor) {
		if (data.length > cursor + 1) {
			return ByteUtils.signedByteToUnsignedByte(data[cursor + 1]) - 0x30;
		} else {
			return -1;
		}
	}

}
