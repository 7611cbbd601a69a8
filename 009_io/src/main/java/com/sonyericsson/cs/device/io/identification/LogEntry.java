package com.sonyericsson.cs.device.io.identification;

import com.sonyericsson.cs.generic.bytes.ByteUtils;

/**
 * Represents a log-entry. Holds timestamp and counter.
 */
public class LogEntry {

	/**
	 * Key containing timestamp in form of 32-bit byte-array.
	 */
	private byte[] key = null;
	/**
	 * Value containing counter in form of 32-bit byte-array.
	 */
	private byte[] value = null;
	
	/**
	 * Default constructor.
	 * @param key
	 * @param value
	 */
	public LogEntry(byte[] key, byte[] value) {
		this.key = key;
		this.value = value;
	}
	
	/**
	 * @return the key
	 */
	public byte[] getKey() {
		return key;
	}

	/**
	 * @return the value
	 */
	public byte[] getValue() {
		return value;
	}

	/**
     * Returns the timestamp stored in the key.
	 */
    public long getTimestamp() {
        long time = 0L;

        time = ByteUtils.bytesToLong(this.key, false);

        return time;
    }
	
	/**
	 * @return the counter stored in the value
	 */
	public long getCounter() {
		long overrun = ByteUtils.bytesToLong(this.value, false);
		
		return overrun;
	}
}
