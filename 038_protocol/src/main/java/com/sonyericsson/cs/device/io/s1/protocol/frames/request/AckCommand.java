package com.sonyericsson.cs.device.io.s1.protocol.frames.request;

/**
 * <code>AckCommand</code> is an acknowledge command. It does not contain any
 * parameters but as all commands, is has a type code.
 */
public class AckCommand extends BaseCommand
{
    /**
     * Create a new acknowledge command to be sent to the device.
     */
    public AckCommand()
    {
	    super(1);
    }

    /**
     * @see com.sonyericsson.cs.device.io.s1.protocol.frames.OutgoingFrame#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object other)
    {
	    return other instanceof AckCommand;
    }

    /**
     * @see com.sonyericsson.cs.device.io.s1.protocol.frames.OutgoingFrame#hashCode()
     */
    @Override
    public int hashCode()
    {
	    return getType();
    }
}
