package com.sonyericsson.cs.device.io.s1.protocol.frames.request;

/**
 * <code>ResetCommand</code> is the reset command, sent without parameters.
 */
public class ResetCommand extends BaseCommand
{
	/**
	 * Create a new reset command to be sent to the device.
	 */
	public ResetCommand()
	{
		super(10);
	}

	@Override
	public boolean equals(final Object other)
	{
		return other instanceof ResetCommand;
	}

	@Override
	public int hashCode()
	{
		return 10;
	}
}
