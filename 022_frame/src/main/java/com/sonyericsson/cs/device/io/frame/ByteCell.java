package com.sonyericsson.cs.device.io.frame;

import java.io.IOException;

import com.sonyericsson.cs.generic.util.ByteFormat;

public class ByteCell {

	public static final int SIZE = 1;

	private byte[] data;
	private boolean modified = false;

	/**
	 * Creates a new empty ByteCell
	 * @throws IOException if the cell could not be created
	 */
	public ByteCell() throws IOException {
		this.data = new byte[SIZE];
        this.reset();
	}

	/**
	 * Creates a new ByteCell filled with bytes from seed.<br>
	 * -NB- This IS a finished cell. ie you do not need to call xor on this.
	 * @param bytes the data used to create this cell
	 * @throws IOException if the cell could not be created
	 */
	public ByteCell(byte[] bytes) throws IOException {
		this.data = new byte[SIZE];
		if(bytes.length != SIZE) {
			throw new IOException(strings[6] + bytes.length);
		}
		System.arraycopy(bytes, 0, this.data, 0, 1);
		this.modified = true;
	}

	/**
	 * Adds an xor of seed to this cell
	 * @param seed the data used to xor this cell
	 * @return the xored bytes of this cell
	 * @throws IOException if the cell could not be xored
	 */
	public byte[] xor(byte[] seed) throws IOException {
		ensureData();
		if(this.modified) {
			throw new IOException(strings[5]);
		}
		for (int i = 0; i < seed.length; i++) {
			this.data[0] = (byte) (this.data[0]^seed[i]);
		}
		return getData();
	}

	/**
	 * Performs the finishing step of this cell, which adds 7 to its data.
	 * NOTE This can only be performed once, any further attempts will fail.
	 * @return the internal data of the cell after the finishing step
	 * @throws IOException if the cell has already been modified
	 */
	public byte[] finish() throws IOException {
		ensureData();
		if(this.modified) {
			throw new IOException(strings[1]);
		}
		this.data[0] = (byte) (this.data[0]+7);
		this.modified = true;
		return getData();
	}

	/**
	 * Returns the data of this cell
	 * @return the internal data of this cell
	 * @throws IOException if the data is null
	 */
	public byte[] getData() throws IOException {
		ensureData();
		return this.data;
	}

	/**
	 * Returns the length of this cell
	 * @return the length of this cell ie SIZE.
	 * @throws IOException if the data is null
	 */
	public int getLength() throws IOException {
		ensureData();
		return this.data.length;
	}

	/**
	 * Returns this cell to its original state
	 * @throws IOException if the reset could not occur
	 */
	public void reset() throws IOException {
		ensureData();
		if(this.modified) {
			throw new IOException(strings[2]);
		}
		this.data[0] = (byte) 0;
		this.modified = false;
	}

	/**
	 * Compares this ByteCell to other
	 * @param other the cell to compare to.
	 * @return true if the internal data of this cell matches other, else false.
	 * @throws IOException if the match failed or the cell is null
	 */
	public boolean matches(ByteCell other) throws IOException {
		ensureData();
		byte[] otherData = other.getData();
		if(this.data.length != otherData.length) {
			return false;
		}
		for (int i = 0; i < this.data.length; i++) {
			if(this.data[i] != otherData[i]) {
				return false;
			}
		}
		return true;
	}

	private void ensureData() throws IOException {
		if(this.data == null) {
			throw new IOException(strings[0]);
		}
	}

	@Override
	public String toString() {
		StringBuilder buffy = new StringBuilder();
		for (int i = 0; i < this.data.length; i++) {
			buffy.append(strings[4] + i + strings[3] + ByteFormat.format(this.data[i], 2) + "\n");
		}
		return buffy.toString();
	}
	private static final String[] strings;
	// The message strings are stored XOR-masked and unmasked when the class is loaded.
	static {
		String[] encoded = new String[] { "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int i = 0;
			while (i < chars.length) {
				int key;
				switch (i % 5) {
				case 0:
					key = 70;
					break;
				case 1:
					key = 34;
					break;
				case 2:
					key = 114;
					break;
				case 3:
					key = 78;
					break;
				default:
					key = 69;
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
