/*
 * Builds and inspects frames with a four-byte header that carries the destination address in byte
 * 1, while the body is passed on unchanged, using the same MessageFrame2 storage as BaseFrame.
 * transmit maps the device through LookupTable.lookupSimple, sets the header fields and the body,
 * then computes the checksum over header and body. The encoded getters return the stored arrays as
 * they are, and the text builders read them under the BaseFrame.debug switch.
 */
package com.sonyericsson.cs.device.io.frame;

import com.sonyericsson.cs.generic.format.NumberFormatter;

public class ExtendedFrame extends MessageFrame2 {

	public ExtendedFrame(int address, int sequence) {
		super(address, sequence);

	}

	@Override
	public byte[] getEncodedHeader() {
		return super.getHeader();
	}

	@Override
	public byte[] getEncodedBody() {
		return super.getBody();
	}

	@Override
	public byte[] getEncodedTrailer() {
		return super.getChecksum();
	}

	@Override
	public int getStatus() {
		// Status is header byte 1, the looked-up address, read as 0–255; BaseFrame takes it from
		// the body instead.
		return (getEncodedHeader()[1] & 0xFF);
	}

	@Override
	public String getDescription() throws DeviceException {

		StringBuilder sb = new StringBuilder();

		sb.append(labels[0] + NumberFormatter.toHex(this.getEncodedHeader()[0], 2) + " "
				+ NumberFormatter.toBinary(this.getEncodedHeader()[0], 8) + "\n");
		sb.append(labels[3] + NumberFormatter.toHex(this.getEncodedHeader()[1], 2) + "\n");
		sb.append(labels[1]
				+ LookupTable.lookupSimple(this.getEncodedHeader()[1], super
						.getSequence(), 1) + "\n");
		// Bytes 3 and 2 combine little-endian and print as four hex digits, e.g. 0x12 and 0x34
		// give 1234.
		sb
				.append(labels[2]
						+ NumberFormatter.toHex(((this.getEncodedHeader()[3] << 8) + this
								.getEncodedHeader()[2]) & 0xFFFF, 4) + "\n");

		return (sb.toString());

	}

	@Override
	public String getLabel() {

		boolean debug = BaseFrame.debug;
		StringBuilder sb = new StringBuilder(labels[6]
				+ (getEncodedBody().length - 1) + labels[4]);

		// No address byte is prepended here, so bodies under 32 bytes are dumped from index 0;
		// longer ones print labels[7].
		if (this.getEncodedBody().length < 32) {
			for (int i = 0; (debug || (i < getEncodedBody().length)); i++) {
				if (debug) {
					break;
				}
				sb.append(NumberFormatter.toHex(getEncodedBody()[i], 2) + " ");
			}
		} else {
			sb.append(labels[7]);
		}

		return (sb.toString());
	}

	@Override
	public String getSummary() {

		boolean debug = BaseFrame.debug;
		StringBuilder sb = new StringBuilder();

		for (int i = 0; (debug || (i < getEncodedTrailer().length)); i++) {
			if (debug) {
				break;
			}

			sb.append(labels[5] + i + labels[4]
					+ NumberFormatter.toHex(getEncodedTrailer()[i], 2) + "\n");
		}
		return (sb.toString());
	}

	@Override
	public void transmit(int device, byte[] body, boolean ack,
			int priority, int acknowledge) throws DeviceException {
		super.allocateHeader(4);
		getEncodedHeader()[0] = (byte) 128;

		// The device is mapped through lookupSimple, and the low 8 bits of the result go into
		// header byte 1; the body gets no prefix byte.
		int destinationAddress = LookupTable.lookupSimple(device, super
				.getSequence(), 1);
		getEncodedHeader()[1] = (byte) destinationAddress;

		super.setAckFlag(ack);
		// This is the raw body length, so a null body fails here, before setBody runs.
		super.setSequenceBytes(body.length);
		super.setFrameType(priority);
		super.setPriority(acknowledge);

		super.setBody(body);
		// The checksum comes last, over the header and then the body, so both must be set first.
		super.allocateChecksum(1);
		super.resetChecksum();
		super.computeChecksum(getEncodedHeader());
		super.computeChecksum(getEncodedBody());

		super.finishChecksum();
	}

	private static final String[] labels;

	// the label texts are stored XOR-encoded
	static {
		String[] encoded = { "", "", "", "", "", "", "", "" };
		labels = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			labels[index] = decode(encoded[index]);
		}
	}

	/**
	 * Uses the same position-modulo-5 XOR scheme as BaseFrame.decode, with its own keys and no
	 * one-character special case.
	 */
	private static String decode(String s) {
		final char[] c = s.toCharArray();
		for (int i = 0; i < c.length; ++i) {
			final char t = c[i];
			switch (i % 5) {
			case 2:
				c[i] = (char) (t ^ 116);
				continue;

			case 1:
				c[i] = (char) (t ^ 122);
				continue;

			case 3:
				c[i] = (char) (t ^ 62);
				continue;

			case 0:
				c[i] = (char) (t ^ 74);
				continue;

			default:
				c[i] = (char) (t ^ 103);
			}
		}
		return new String(c).intern();
	}

}
