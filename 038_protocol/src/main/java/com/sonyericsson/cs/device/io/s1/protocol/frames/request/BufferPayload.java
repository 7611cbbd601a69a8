package com.sonyericsson.cs.device.io.s1.protocol.frames.request;

import com.sonyericsson.cs.device.io.s1.protocol.frames.OutgoingFrame;

import java.util.Arrays;

/**
 * <code>BufferPayload</code> is a byte array contained within a buffer
 * containing bytes to be written over serial.
 */
public class BufferPayload extends OutgoingFrame
{
	/** The data to be written over the port. */
	private byte[] payload;

	/**
	 * Creates a new buffer payload for writing bytes over the port.
	 */
	public BufferPayload(final byte[] aPayload)
	{
		super(16);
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
		if (other instanceof BufferPayload)
		{
			return Arrays.equals(((BufferPayload) other).getPayload(), payload);
		}
		return false;
	}

	@Override
	public int hashCode()
	{
		return 16;
	}
}
