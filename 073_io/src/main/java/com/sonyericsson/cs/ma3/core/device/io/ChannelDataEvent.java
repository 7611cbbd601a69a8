package com.sonyericsson.cs.ma3.core.device.io;

import com.sonyericsson.cs.common.annotations.PublicApi;

/**
 * Container to hold data about something that has happened on the data channel.
 */
@PublicApi
public class ChannelDataEvent {
	/**
	 * Direction for incoming data
	 */
	public static final int DATA_DIRECTION_READ = 0;
	/**
	 * Direction for outgoing data
	 */
	public static final int DATA_DIRECTION_WRITE = 1;
	private long timeStamp = -1;
	private int direction = -1;
	private byte[] data = new byte[0];
	private static final String directionErrorMessage = decode("");

	private ChannelDataEvent(){}

	/**
	 * Create a new event
	 * @param timeStamp timestamp of event
	 * @param data actual data
	 * @param direction direction of data, use DATA_DIRECTION_* constants
	 */
	public ChannelDataEvent(final long timeStamp, final byte[] data, final int direction) {
		this();
		if(direction == DATA_DIRECTION_READ || direction == DATA_DIRECTION_WRITE) {
			this.setTimeStamp(timeStamp);
			this.setData(data);
			this.setDirection(direction);
		} else {
			throw new IllegalArgumentException(directionErrorMessage);
		}
	}

	/**
	 * Create a new event
	 * @param data actual data
	 * @param direction direction of data, use DATA_DIRECTION_* constants
	 */
	public ChannelDataEvent(final byte[] data, final int direction) {
		this();
		if(direction == DATA_DIRECTION_READ || direction == DATA_DIRECTION_WRITE) {
			this.setTimeStamp(System.nanoTime());
			this.setData(data);
			this.setDirection(direction);
		} else {
			throw new IllegalArgumentException(directionErrorMessage);
		}
	}

	/**
	 * Reverses the character masking applied to the string constants.
	 * @param masked masked text
	 * @return unmasked, interned text
	 */
	private static String decode(final String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 77;
				break;
			case 1:
				mask = 71;
				break;
			case 2:
				mask = 18;
				break;
			case 3:
				mask = 66;
				break;
			default:
				mask = 58;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Set direction of data from DATA_DIRECTION_* constants
	 * Private publisher method since event should be unmodifiable from outside
	 * @param direction direction of data
	 */
	private void setDirection(final int direction) {
		this.direction = direction;
	}

	/**
	 * Get the direction of data transfer
	 * @return direction being DATA_DIRECTION_* constants
	 */
	public int getDirection() {
		return this.direction;
	}

	/**
	 * Set data
	 * Private publisher method since event should be unmodifiable from outside
	 * @param data data to set
	 */
	private void setData(final byte[] data) {
		this.data = data;
	}

	/**
	 * Get a copy of the data
	 * @return data object
	 */
	public byte[] getData() {
		return this.data.clone();
	}
	/**
	 * Set timestamp
	 * Private publisher method since event should be unmodifiable from outside
	 * @param timeStamp timestamp to set
	 */
	private void setTimeStamp(final long timeStamp) {
		this.timeStamp = timeStamp;
	}

	/**
	 * Get the timestamp of this event
	 * @return timestamp of event
	 */
	public long getTimeStamp() {
		return this.timeStamp;
	}
}
