/*
 * Base for outgoing frames that carry only a type code: subclasses pass their code up, and encode
 * always yields an empty payload.
 */
package com.sonyericsson.cs.device.io.s1.protocol.frames.request;

import com.sonyericsson.cs.device.io.s1.protocol.frames.OutgoingFrame;

/**
 * <code>BaseCommand</code> Non-parameterized commands originate in this
 * class.
 */
abstract class BaseCommand extends OutgoingFrame
{
	protected BaseCommand(final int type)
	{
		super(type);
	}

	@Override
	public byte[] encode()
	{
		return new byte[0];
	}
}
