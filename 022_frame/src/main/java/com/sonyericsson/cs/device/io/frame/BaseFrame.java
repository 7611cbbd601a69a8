/*
 * Builds and inspects frames with a four-byte header and a body whose first byte is a destination
 * address placed ahead of the caller's payload, on top of the MessageFrame2 header, body and
 * checksum storage. transmit fills header bytes 0 and 1, prefixes the body with an address taken
 * from the device or from LookupTable, and then computes a one-byte checksum over header and body.
 * The encoded body getter strips that address byte, and the status checks compare it with
 * LookupTable's value for 255. Text output draws on a static label table that is filled once at
 * class load.
 */
package com.sonyericsson.cs.device.io.frame;

import com.sonyericsson.cs.generic.format.NumberFormatter;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

public abstract class BaseFrame extends MessageFrame2 {

	private static LoggerInterface logger2;
	private static String logPrefix;
	/**
	 * Written to header byte 1 by transmit and passed to each LookupTable call; it stays -1 until
	 * a constructor sets it.
	 */
	private byte variant = -1;
	/**
	 * Shared by all frames, and ExtendedFrame reads it too; when true, the byte loops in getLabel
	 * and getSummary stop before appending anything, and transmit looks up negative devices in
	 * LookupTable.
	 */
	public static boolean debug = false;

	public BaseFrame(int address, int sequence, byte variant) {
		super(address, sequence);
		this.variant = variant;
	}

	public BaseFrame(int address, int sequence, byte[] header, byte[] body,
			byte[] trailer, byte variant) {
		super(address, sequence, header, body, trailer);
		this.variant = variant;
	}

	public BaseFrame(int address, int sequence, byte[] bytes, byte variant)
			throws DeviceException {
		super(address, sequence, bytes);
		this.variant = variant;
	}

	@Override
	public byte[] getEncodedHeader() {
		return (super.getHeader());
	}

	/**
	 * Null and empty bodies both give EMPTY_BYTES; otherwise byte 0, the address byte that
	 * transmit prepends, is dropped, e.g. a body {0x05, 0xA1, 0xB2} yields {0xA1, 0xB2}.
	 */
	@Override
	public byte[] getEncodedBody() {
		String ctag = logPrefix + labels[9];
		if (super.getBody() == null) {
			return (EMPTY_BYTES);
		} else if (super.getBody().length < 1) {
			return (EMPTY_BYTES);
		} else {
			byte[] withoutVariant = new byte[super.getBody().length - 1];
			System.arraycopy(super.getBody(), 1, withoutVariant, 0,
					(super.getBody().length - 1));
			return (withoutVariant);
		}
	}

	@Override
	public byte[] getEncodedTrailer() {
		return (super.getChecksum());
	}

	public abstract String getDescription2();

	@Override
	public String getDescription() {

		StringBuffer sb = new StringBuffer();

		// Reads header bytes 0 to 3 directly, so the header must hold four bytes, as
		// allocateHeader(4) in transmit provides; bytes 3 and 2 combine little-endian, e.g. 0x01
		// and 0x02 give 0x0102 = 258.
		sb.append(labels[16] + NumberFormatter.toHex(getEncodedHeader()[0], 2) + " "
				+ NumberFormatter.toBinary(getEncodedHeader()[0], 8) + "\n");
		sb.append(labels[14] + NumberFormatter.toHex(getEncodedHeader()[1], 2) + "\n");
		sb.append(labels[15]
				+ NumberFormatter.format(((getEncodedHeader()[3] << 8) + getEncodedHeader()[2]) & 0xFFFF, 4)
				+ "\n");

		return (sb.toString());

	}

	@Override
	public String getLabel() {

		boolean debug = BaseFrame.debug;

		// An encoded body with no bytes, either a null body or one holding only the address byte,
		// returns labels[13] alone.
		if (getEncodedBody().length < 1) {
			return (labels[13]);
		}

		StringBuffer sb = new StringBuffer();

		sb.append(labels[10] + NumberFormatter.toHex(getEncodedBody()[0], 2) + "\n");
		// The printed count is one less than the encoded length because byte 0 is printed on the
		// line above, e.g. a 4-byte encoded body reports 3.
		sb.append(labels[11] + (getEncodedBody().length - 1) + labels[8]);

		// Encoded bodies of 33 bytes or more print labels[12] instead, so the dump lists at most
		// 31 bytes (indices 1 to 32).
		if (getEncodedBody().length < 33) {
			// the first byte is shown on its own line above
			for (int i = 1; (debug || (i < getEncodedBody().length)); i++) {
				if (debug) {
					break;
				}
				sb.append(NumberFormatter.toHex(getEncodedBody()[i], 2) + " ");
			}
		} else {
			sb.append(labels[12]);
		}

		return (sb.toString());
	}

	@Override
	public String getSummary() {

		boolean debug = BaseFrame.debug;
		StringBuffer sb = new StringBuffer();

		// Each checksum byte gets its own line with its index and hex value.
		for (int i = 0; (debug || (i < getEncodedTrailer().length)); i++) {
			if (debug) {
				break;
			}

			sb.append(labels[7] + i + labels[8]
					+ NumberFormatter.toHex(getEncodedTrailer()[i], 2) + "\n");
		}
		return (sb.toString());
	}

	@Override
	public void transmit(int device, byte[] body, boolean ack,
			int priority, int acknowledge) throws DeviceException {
		boolean debug = BaseFrame.debug;
		int destinationAddress = -1;

		super.allocateHeader(4);
		super.getHeader()[0] = (byte) 0x80;

		// A negative device is negated into the address, e.g. -7 gives 7, with no table lookup
		// unless debug is set; other devices are mapped by LookupTable using the sequence, address
		// and variant.
		if (device < 0) {
			destinationAddress = device * -1;
			if (debug) {
				destinationAddress = LookupTable.lookup(device, super
						.getSequence(), super.getAddress(), this.variant);
			}
		} else {
			destinationAddress = LookupTable.lookup(device, super
					.getSequence(), super.getAddress(), this.variant);
		}
		super.getHeader()[1] = this.variant;

		byte payload[] = null;

		// The address is cast to a byte, so only its low 8 bits become payload byte 0; the body
		// follows it, e.g. address 7 and body {0x10, 0x20} give {0x07, 0x10, 0x20}.
		if ((body == null) || (body.length == 0)) {
			payload = new byte[1];
			payload[0] = (byte) destinationAddress;
			if (debug) {
				payload = new byte[1 + body.length];
				payload[0] = (byte) destinationAddress;
				System
						.arraycopy(body, 0, payload, 1,
								body.length);
			}
		} else {
			payload = new byte[1 + body.length];
			payload[0] = (byte) destinationAddress;
			System.arraycopy(body, 0, payload, 1, body.length);
		}

		super.setBody(payload);

		super.setAckFlag(ack);
		// This length includes the address byte, so it is one more than the caller's body length.
		super.setSequenceBytes(payload.length);
		super.setFrameType(priority);
		super.setPriority(acknowledge);
		// The checksum is allocated, reset, fed the header and then the body, and finished, so
		// header and body must be final before these steps.
		super.allocateChecksum(1);
		super.resetChecksum();
		super.computeChecksum(super.getHeader());
		super.computeChecksum(super.getBody());
		super.finishChecksum();
	}

	@Override
	public int getStatus() {
		// Reads raw body byte 0, the address byte that getEncodedBody skips, as 0–255; it needs a
		// non-empty body.
		return (super.getBody()[0] & 0xFF);
	}

	public boolean checkStatus(String tag) throws DeviceException {
		String ctag = logPrefix + labels[3];

		byte value = -1;

		try {
			// Passes only if the address byte equals LookupTable's value for 255 and the next byte
			// (encoded byte 0) is zero; a non-zero byte goes into the exception message, and an
			// address mismatch uses labels[5].
			if (getStatus() == LookupTable.lookup(255, super.getSequence(),
					super.getAddress(), this.variant)) {
				value = getEncodedBody()[0];
				if (value != 0) {
					throw (new DeviceException(ctag + labels[4] + value));
				}
				return (true);
			} else {
				throw (new DeviceException(ctag + labels[5]));
			}
		} catch (DeviceException deviceException) {
			throw (deviceException);
		}
	}

	public int readStatus() throws DeviceException {
		String ctag = logPrefix + labels[6];

		try {
			// Uses the same address check as checkStatus but returns encoded byte 0 as a signed
			// value instead of requiring zero.
			if (getStatus() == LookupTable.lookup(255, super.getSequence(),
					super.getAddress(), this.variant)) {
				return (getEncodedBody()[0]);
			} else {
				throw (new DeviceException(ctag + labels[5]));
			}
		} catch (DeviceException deviceException) {
			throw (deviceException);
		}
	}
	
	/**
	 * Works on a raw frame array: null or fewer than five bytes throws, otherwise byte 1, where
	 * transmit puts the variant, is returned sign-extended, e.g. 0xFE gives -2.
	 */
	public static int parseType(byte[] frame) throws DeviceException {
		String ctag = logPrefix + labels[2];
		if (frame == null) {
			throw (new DeviceException(ctag + labels[1]));
		}
		int VARIANT_INDEX = 1;
		int HEADER_LENGTH = 5;
		if (frame.length < HEADER_LENGTH) {
			throw (new DeviceException(ctag + labels[0]));
		}
		return(frame[VARIANT_INDEX]);
	}

	/**
	 * The text builders and exception messages pick entries by fixed index, so reordering this
	 * table changes every message.
	 */
	private static final String[] labels;

	// the label texts and the log prefix are stored XOR-encoded
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "" };
		labels = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			labels[index] = decode(encoded[index]);
		}
		logger2 = LoggingHandler.createLogger();
		logPrefix = decode("");
	}

	/**
	 * XORs each character with one of five fixed keys chosen by its position modulo 5, then
	 * interns the result; a one-character input is first XORed with 'S' before its position-0 key.
	 */
	private static String decode(String s) {
		final char[] c = s.toCharArray();
		if (c.length == 1) {
			c[0] ^= 'S';
		}
		for (int i = 0; i < c.length; ++i) {
			final char t = c[i];
			switch (i % 5) {
			case 0:
				c[i] = (char) (t ^ 34);
				continue;

			case 2:
				c[i] = (char) (t ^ 71);
				continue;

			case 1:
				c[i] = (char) (t ^ 39);
				continue;

			case 3:
				c[i] = (char) (t ^ 122);
				continue;

			default:
				c[i] = (char) (t ^ 83);
			}
		}
		return new String(c).intern();
	}

}
