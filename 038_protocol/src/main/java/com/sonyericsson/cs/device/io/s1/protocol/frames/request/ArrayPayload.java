package com.sonyericsson.cs.device.io.s1.protocol.frames.request;

import com.sonyericsson.cs.device.io.s1.protocol.frames.OutgoingFrame;

import java.util.Arrays;

/**
 * <code>ArrayPayload</code> is a bytearray containing bytes to be written over
 * serial.
 */
public class ArrayPayload extends OutgoingFrame
{
	/** Flag consulted by other frames when checking their input. */
	public static boolean strictMode;

	/** The data to be written over the port. */
	private byte[] payload;

	/**
	 * Creates a new bytearray payload for writing bytes over the port.
	 */
	public ArrayPayload(final byte[] aPayload)
	{
		super(17);
		payload = aPayload == null ? new byte[0] : aPayload;
	}

	@Override
	public byte[] encode()
	{
		return payload;
	}

	/**
	 * Returns the bytes to be written over the port.
	 */
	public byte[] getPayload()
	{
		return payload;
	}

	@Override
	public boolean equals(final Object other)
	{
		if (other instanceof ArrayPayload)
		{
			return Arrays.equals(((ArrayPayload) other).getPayload(), payload);
		}
		return false;
	}

	@Override
	public int hashCode()
	{
		return 17;
	}
}
