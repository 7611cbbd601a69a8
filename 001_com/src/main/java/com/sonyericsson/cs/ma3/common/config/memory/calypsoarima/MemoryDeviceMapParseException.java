/*
 * Checked exception that passes its message to Exception and adds no fields or behavior of its
 * own.
 */
package com.sonyericsson.cs.ma3.common.config.memory.calypsoarima;

public class MemoryDeviceMapParseException extends Exception
{
    private static final long serialVersionUID = 1L;

    public MemoryDeviceMapParseException(final String aMessage)
    {
        super(aMessage);
    }
}
