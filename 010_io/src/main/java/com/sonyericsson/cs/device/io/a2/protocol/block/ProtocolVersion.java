package com.sonyericsson.cs.device.io.a2.protocol.block;

import com.sonyericsson.cs.device.io.a2.protocol.base.AbstractPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;
import com.sonyericsson.cs.device.io.a2.protocol.error.ErrorCodes;
import com.sonyericsson.cs.device.protocol.ProtocolException;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Class for PROTOCOL_VERSION block
 */
public class ProtocolVersion extends AbstractPacket implements Writable {
	// Message parts, kept encoded and decoded at class load
	private static final String[] MESSAGES = {
		decode(""), decode(""), decode(""), decode("")
	};
	private static final LoggerInterface logger = LoggingHandler.createLogger();
	private short major;
	private short minor;

	/**
	 * Decodes a message part by XOR-ing each character with a repeating five value key
	 * @param encoded The encoded text
	 * @return The decoded text
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 35;
					break;
				case 1:
					key = 91;
					break;
				case 2:
					key = 47;
					break;
				case 3:
					key = 63;
					break;
				default:
					key = 124;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Private constructor to prohibit usage
	 * @param major The major version
	 * @param minor The minor version
	 * @throws ProtocolException If major or minor version has an invalid value
	 */
	private ProtocolVersion(short major, short minor) throws ProtocolException {
		super(2, true);

		if (major < 0 || major > 255) {
			final String message = MESSAGES[0]+major;
			logger.warn(ErrorCodes.EC_F7_0C0, MESSAGES[1]+message);
			throw new ProtocolException(message);
		}

		if (minor < 0 || minor > 255) {
			final String message = MESSAGES[0]+major;
			logger.warn(ErrorCodes.EC_F7_0C1, MESSAGES[1]+message);
			throw new ProtocolException(message);
		}

		this.major = major;
		this.minor = minor;
	}

	/**
	 * @return The major version
	 */
	public short getMajor() {
		return major;
	}

	/**
	 * @return The minor version
	 */
	public short getMinor() {
		return minor;
	}

	/**
	 * Reads and interprets a PROTOCOL_VERSION block. This is the inverse of the writeTo method.
	 * @param is The InputStream to read data from
	 * @return The parsed block in an object of this class
	 * @throws IOException If there are IO problems
	 */
	public static ProtocolVersion read(InputStream is) throws IOException {
		final short major;
		final short minor;

		int value = is.read();
		if (value == -1) {
			final String message = MESSAGES[2];
			logger.warn(ErrorCodes.EC_F7_0C2, MESSAGES[1]+message);
			throw new RemoteErrorException(message);
		}
		major = (short)value;

		value = is.read();
		if (value == -1) {
			final String message = MESSAGES[3];
			logger.warn(ErrorCodes.EC_F7_0C3, MESSAGES[1]+message);
			throw new RemoteErrorException(message);
		}
		minor = (short)value;

		return new ProtocolVersion(major, minor);
	}

	@Override
    public void writeTo(OutputStream os) throws IOException {
		os.write(major);
		os.write(minor);
	}
}
