/*
 * Builds a packet with a four-byte header, a payload and a one-byte checksum, and renders each
 * part as text. The three build methods hand back the header, payload and checksum arrays held by
 * the Packet base class. dispatch fills all three, and the text methods index into those arrays,
 * so dispatch must run before getOpcode, getTitle, getSummary or getDetails.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.codec.argument;

import com.sonyericsson.cs.generic.format.NumberFormatter;

public class Packet2 extends Packet {

	private final static String[] labels;

	// Decodes a string literal by XOR with a repeating five-value key.
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch(i % 5) {
			case 0:
				key = 44;
				break;
			case 1:
				key = 96;
				break;
			case 2:
				key = 124;
				break;
			case 3:
				key = 99;
				break;
			default:
				key = 109;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public Packet2(int first, int second) {
		super(first, second);
	}

	@Override
	public byte[] buildRequest() {
		return super.getHeader();
	}

	@Override
	public byte[] buildResponse() {
		return super.getPayload();
	}

	@Override
	public byte[] buildNotification() {
		return super.getChecksum();
	}

	@Override
	public int getOpcode() {
		// Masking with 255 reads header byte 1 as unsigned, so a stored byte of -128 gives opcode
		// 128 rather than -128.
		return this.buildRequest()[1] & 255;
	}

	@Override
	public String getTitle() {
		StringBuilder builder = new StringBuilder();
		// Header byte 0 is shown twice: as two hex digits and as eight binary digits.
		builder.append(labels[3] + NumberFormatter.toHex(this.buildRequest()[0], 2) + " "
				+ NumberFormatter.toBinary(this.buildRequest()[0], 8) + "\n");
		builder.append(labels[5] + NumberFormatter.toHex(this.buildRequest()[1], 2) + "\n");
		// Uses the same source id and table argument 1 as the lookupDirect call in dispatch.
		builder.append(labels[4] + CodeTable.getLabel(this.buildRequest()[1], super.getSourceId(), 1) + "\n");
		// 16-bit little-endian value from header bytes 2 and 3
		builder.append(labels[6]
				+ NumberFormatter.toHex((this.buildRequest()[3] << 8) + (this.buildRequest()[2] & 0xff) & 0xffff, 4)
				+ "\n");
		return builder.toString();
	}

	@Override
	public String getSummary() {
		// The count shown is one less than the payload length; an empty payload prints -1.
		StringBuilder builder = new StringBuilder(labels[2] + (this.buildResponse().length - 1) + labels[0]);
		// Short payloads are listed byte by byte, longer ones only get a marker
		if(this.buildResponse().length < 32) {
			// Fewer than 32 bytes: each byte is printed as two hex digits plus a space, so a
			// 5-byte payload gives five pairs.
			for(int i = 0; i < this.buildResponse().length; i++) {
				builder.append(NumberFormatter.toHex(this.buildResponse()[i], 2) + " ");
			}
			return builder.toString();
		}
		// Reached only for payloads of 32 bytes or more.
		builder.append(labels[1]);
		return builder.toString();
	}

	@Override
	public String getDetails() {
		StringBuilder builder = new StringBuilder();
		// One line per checksum byte with its index; after dispatch this is a single line.
		for(int i = 0; i < this.buildNotification().length; i++) {
			builder.append(labels[7] + i + labels[0] + NumberFormatter.toHex(this.buildNotification()[i], 2) + "\n");
		}
		return builder.toString();
	}

	@Override
	public void dispatch(int command, byte[] payload, boolean flag, int type, int priority) throws ManifestSectionException {
		// The header must be allocated before bytes 0 and 1 are written; byte 0 is fixed to bit
		// pattern 10000000.
		super.allocateHeader(4);
		this.buildRequest()[0] = -128;
		// The cast keeps only the low 8 bits of the code returned by the table.
		int code = CodeTable.lookupDirect(command, super.getSourceId(), 1);
		this.buildRequest()[1] = (byte)code;
		super.setHeaderFlag(flag);
		super.setPayloadLength(payload.length);
		super.setType(type);
		super.setPriority(priority);
		super.setPayload(payload);
		// The order matters: reset first, then feed the finished header and then the payload, and
		// seal last, so every setter above must already have run.
		super.allocateChecksum(1);
		super.resetChecksum();
		super.computeChecksum(this.buildRequest());
		super.computeChecksum(this.buildResponse());
		super.sealChecksum();
	}

	static {
		// Fills the eight labels that the text methods read by index 0 to 7.
		String[] table = new String[8];
		table[0] = decode("");
		table[1] = decode("");
		table[2] = decode("");
		table[3] = decode("");
		table[4] = decode("");
		table[5] = decode("");
		table[6] = decode("");
		table[7] = decode("");
		labels = table;
	}
}
