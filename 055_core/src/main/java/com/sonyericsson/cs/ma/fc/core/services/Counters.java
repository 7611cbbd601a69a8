package com.sonyericsson.cs.ma.fc.core.services;

/**
 * Holder of current counter values.
 * 
 */
public class Counters {
	
	private final long bytesRead;
	private final long bytesWritten;
	private final long packetsRead;
	private final long packetsWritten;

	public Counters(long bytesRead, long bytesWritten, long packetsRead, long packetsWritten) {
		this.bytesRead = bytesRead;
		this.bytesWritten = bytesWritten;
		this.packetsRead = packetsRead;
		this.packetsWritten = packetsWritten;

	}

	/**
	 * Retrieve the bytesRead attribute.
	 * 
	 * @return the bytesRead
	 */
	public long getBytesRead()
	{
		return bytesRead;
	}

	/**
	 * Retrieve the bytesWritten attribute.
	 * 
	 * @return the bytesWritten
	 */
	public long getBytesWritten(){
		return bytesWritten;
	}

	/**
	 * Retrieve the packetsRead attribute.
	 * 
	 * @return the packetsRead
	 */
	public long getPacketsRead(){
		return packetsRead;
	}

	/**
	 * Retrieve the packetsWritten attribute.
	 * 
	 * @return the packetsWritten
	 */
	public long getPacketsWritten(){
		return packetsWritten;
	}

}
