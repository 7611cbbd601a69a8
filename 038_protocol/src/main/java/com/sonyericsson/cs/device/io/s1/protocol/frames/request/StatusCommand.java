package com.sonyericsson.cs.device.io.s1.protocol.frames.request;

/**
 * <code>StatusCommand</code> requests a status message from the device.
 */
public class StatusCommand extends BaseCommand
{
	/**
	 * Create a new status command to be sent to the device.
	 */
	public StatusCommand()
	{
		super(7);
	}

	@Override
	public boolean equals(final Object other)
	{
		return other instanceof StatusCommand;
	}

	@Override
	public int hashCode()
	{
		return getType();
	}
}
