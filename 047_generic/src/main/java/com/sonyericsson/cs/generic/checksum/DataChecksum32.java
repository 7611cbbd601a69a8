package com.sonyericsson.cs.generic.checksum;

import com.sonyericsson.cs.generic.annotations.Tagged;

@Tagged
public class DataChecksum32 {

	private long checksum;
	
	public DataChecksum32() {
		reset();
	}
	
	/**
	 * Resets the checksum
	 */
	public void reset() {
		checksum = 0;
	}
	
	/**
	 * Resets the checksum to the all-ones start value used for DFU.
	 */
	public void resetForDFU() {
		checksum = 0xFFFFFFFFL;
	}
	
	/**
	 * Feed in a byte array to the checksum.
	 * @param in the byte array to update with
	 */
	public void update(final byte[] in) {
		for (int index = 0; index < 0 + in.length; index++) {
			update(in[index]);
		}
	}
	
	/**
	 * Returns the checksum
	 * @return the checksum
	 */
	public long getChecksum() {
		return checksum;
	}

	private static long[] table = new long[256];
	static {
		long reversePolynom = 0xEDB88320L;
		long temp;
		for (int i = 0; i < 256; i++) {
		    temp = i;
		    for (int j = 0; j < 8; j++) {
		        if (temp%2 == 0) {
		            temp = (temp >>1) & 0xffffffffL;
		        } else {
		            temp = reversePolynom ^ ((temp >> 1) & 0xffffffffL);
		        }
		        table[i] = temp & 0xffffffffL;
		    }
		}
	}
	
	private void update(byte in) {
		long temp = ((0xFF & in)) & 0xFFFFFFFFL;
		temp = (this.checksum ^ temp) & 0xFFFFFFFFL;
		temp = 0xff & temp;
		this.checksum = (this.checksum >> 8) & 0xFFFFFFFFL;
		this.checksum ^= table[(int) temp];
		this.checksum &= 0xFFFFFFFFL;
	}
}
