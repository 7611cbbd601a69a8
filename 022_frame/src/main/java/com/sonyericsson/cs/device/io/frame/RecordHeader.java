package com.sonyericsson.cs.device.io.frame;

import java.io.IOException;

public class RecordHeader extends ByteSequence {

	public RecordHeader() {
		super();
	}

	public RecordHeader(byte[] bytes) {
		super(bytes);
	}

	public byte getFirstByte() throws IOException {
		return getByte(0);
	}

	/**
	 * Checks if the record is empty.
	 * @return true if the record is empty, else false
	 * @throws IOException If byte retrieval fails
	 */
	public boolean isEmpty() throws IOException {
		if(getByte(0)==RecordDescriptor.TYPE_ZERO) {
			return true;
		}
		return false;
	}

	/**
	 * Gets the textual type of the record, search on (1, 2, 4)
	 * @return the type of the record
	 * @throws IOException If byte retrieval fails
	 */
	public String getTypeName() throws IOException {
		byte[] bytes = getHeaderBytes();
		if((bytes[0]&RecordDescriptor.TYPE_ONE)== RecordDescriptor.TYPE_ONE) {
			return strings[2];
		}
		if((bytes[0]&RecordDescriptor.TYPE_TWO)== RecordDescriptor.TYPE_TWO) {
			return strings[1];
		}
		if((bytes[0]&RecordDescriptor.TYPE_FOUR)== RecordDescriptor.TYPE_FOUR) {
			return strings[0];
		}
		return strings[3];
	}

	/**
	 * Gets bytes representing the header of the record. This should always be 4 bytes (32 bits).
	 * @return a byte array 4 long
	 * @throws IOException If byte retrieval fails
	 */
	public byte[] getHeaderBytes() throws IOException {
		byte[] buffy = new byte[4];
		for (int i = 0; i < buffy.length; i++) {
			buffy[i] = getByte(i + 1);
		}
		return buffy;
	}

	public boolean isSetBit5() throws IOException {
		if(((getHeaderBytes()[0] & 0x20)== 0x20)) {
			return true;
		}
		return false;
	}

	public boolean isSetBit6() throws IOException {
		if(((getHeaderBytes()[0] & 0x40)== 0x40)) {
			return true;
		}
		return false;
	}

	/**
	 * Gets the size of the data the record is representing.
	 * @return the data size
	 * @throws IOException If byte retrieval fails
	 */
	public String getSize() throws IOException {
		byte[] bytes = getSizeBytes();
		return Long.toString(((bytes[3]&0xff)<< 24) + ((bytes[2]&0xff)<<16) + ((bytes[1]&0xff)<<8) + ((bytes[0]&0xff)<<0));
	}

	/**
	 * Gets bytes representing the size of the data that the record is showing.
	 * @return a byte array 4 long
	 * @throws IOException If byte retrieval fails
	 */
	public byte[] getSizeBytes() throws IOException {
		byte[] buffy = new byte[4];
		for (int i = 0; i < buffy.length; i++) {
			buffy[i] = getByte(i + 5);
		}
		return buffy;
	}

	/**
	 * Gets the offset to the records data.
	 * @return the offset
	 * @throws IOException If byte retrieval fails
	 */
	public String getOffset() throws IOException {
		byte[] bytes = getOffsetBytes();
		return Long.toString(((bytes[3]&0xff)<< 24) + ((bytes[2]&0xff)<<16) + ((bytes[1]&0xff)<<8) + ((bytes[0]&0xff)<<0));
	}

	/**
	 * Gets bytes representing the location of the data the record is pointing to.
	 * @return a byte array 4 long
	 * @throws IOException If byte retrieval fails
	 */
	public byte[] getOffsetBytes() throws IOException {
		byte[] buffy = new byte[4];
		for (int i = 0; i < buffy.length; i++) {
			buffy[i] = getByte(i + 9);
		}
		return buffy;
	}
	private static final String[] strings;
	// The type names are stored XOR-masked and unmasked when the class is loaded.
	static {
		String[] encoded = new String[] { "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int i = 0;
			while (i < chars.length) {
				int key;
				switch (i % 5) {
				case 0:
					key = 33;
					break;
				case 1:
					key = 66;
					break;
				case 2:
					key = 7;
					break;
				case 3:
					key = 9;
					break;
				default:
					key = 55;
					break;
				}
				chars[i] = (char) (chars[i]^key);
				i++;
			}
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}
}
