package com.sonyericsson.cs.device.io.s1.protocol.frames.request;

/**
 * <code>PingCommand</code> is a command to the device to request a
 * return acknowledging this.
 */
public class PingCommand extends BaseCommand
{
	/**
	 * Create a new ping command to be sent to the device.
	 */
	public PingCommand()
	{
		super(18);
	}

	@Override
	public boolean equals(final Object other)
	{
		return other instanceof PingCommand;
	}

	@Override
	public int hashCode()
	{
		return 18;
	}
}
