package com.sonyericsson.cs.device.io.a2.protocol.block;

import com.sonyericsson.cs.device.io.a2.protocol.base.AbstractPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;
import com.sonyericsson.cs.device.io.a2.protocol.error.ErrorCodes;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.device.protocol.filesystem.FileSystemAccessRights;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

/**
 * Class for the FILE_ATTRIBUTES block
 */
public class FileAttributes extends AbstractPacket implements Writable {
	// Message parts, kept encoded and decoded at class load
	private static final String[] MESSAGES = {
		decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode("")
	};
	private static final LoggerInterface logger = LoggingHandler.createLogger();
	private boolean enabled;
	private FileSystemAccessRights rights;
	private long length;
	private Date date;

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
					key = 81;
					break;
				case 1:
					key = 23;
					break;
				case 2:
					key = 63;
					break;
				case 3:
					key = 12;
					break;
				default:
					key = 10;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Private constructor to prohibit usage
	 * @param enabled The enabled flag (first byte of the block)
	 * @param rights Access rights
	 * @param length Content length
	 * @param date Modification date
	 */
	private FileAttributes(boolean enabled, FileSystemAccessRights rights, long length, Date date) {
		super(46, true);

		this.enabled = enabled;
		this.rights = rights;
		this.length = length;
		this.date = date;
	}

	/**
	 * @return Access rights
	 */
	public FileSystemAccessRights getRights() {
		return rights;
	}

	/**
	 * @return The enabled flag
	 */
	public boolean getEnabled() {
		return enabled;
	}

	/**
	 * @return Content length
	 */
	public long getLength() {
		return length;
	}

	/**
	 * @return Modification date
	 */
	public Date getDate() {
		return date;
	}

	@Override
    public void writeTo(OutputStream os) throws IOException {
		if (enabled) {
			os.write(0x01);
		} else {
			os.write(0x00);
		}
		os.write(ByteUtils.intToBytes((int)rights.toIntegerRepresentation(), 4, true));
		os.write(ByteUtils.intToBytes((int)length, 4, true));
		os.write(ByteUtils.intToBytes((int)(date.getTime()/1000), 4, true));
	}

	/**
	 * Reads and interprets a FILE_ATTRIBUTES block. This is the inverse of the writeTo method.
	 * @param is The InputStream to read data from
	 * @return The parsed block in an object of this class
	 * @throws IOException If there are IO problems
	 */
	public static FileAttributes read(InputStream is) throws IOException {
		final boolean enabled;

		int value = is.read();
		if (value == -1) {
			final String message = MESSAGES[4];
			logger.warn(ErrorCodes.EC_F7_0B7, MESSAGES[6] + message);
			throw new RemoteErrorException(message);
		}
		if (value == 0) {
			enabled = false;
		} else if (value == 1) {
			enabled = true;
		} else {
			final String message = MESSAGES[5];
			logger.warn(ErrorCodes.EC_F7_0B8, MESSAGES[6] + message);
			throw new RemoteErrorException(message);
		}

		final FileSystemAccessRights rights;
		try {
			final long intrights = readUnsignedInt(is) & 0x07l;
			rights = new FileSystemAccessRights(intrights);
		} catch (IllegalArgumentException e) {
			final String message = MESSAGES[7] + e.getMessage();
			logger.warn(ErrorCodes.EC_F7_0B9, MESSAGES[6] + message);
			throw new RemoteErrorException(message);
		}

		long length = readUnsignedInt(is);
		Date date = new Date(readUnsignedInt(is) * 1000l);

		return new FileAttributes(enabled, rights, length, date);
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(MESSAGES[3]+enabled);
		sb.append(MESSAGES[0]+rights);
		sb.append(MESSAGES[2]+length);
		sb.append(MESSAGES[1]+date);

		return sb.toString();
	}
}
