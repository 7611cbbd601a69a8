/*
 * Checked exception carrying only a message; MapBlock.getProgrammableSectorList declares it, so
 * its callers must handle it.
 */
package com.sonyericsson.cs.ma3.common.config.memory.calypsoarima;

public class CalypsoArimaException extends Exception
{
    private static final long serialVersionUID = 1L;

    public CalypsoArimaException(final String aMessage)
    {
        super(aMessage);
    }
}
