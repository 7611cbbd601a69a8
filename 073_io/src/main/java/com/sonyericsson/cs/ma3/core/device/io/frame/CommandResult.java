package com.sonyericsson.cs.ma3.core.device.io.frame;

/**
 * The outcome of parsing a device response: a status (0 done, -1 nothing received, -2 unparsed
 * bytes), the bytes left unparsed and the text of the response.
 */
public class CommandResult {

    /** The status of the response. */
    public final int status;

    /** The bytes received but not parsed, or null. */
    public final byte[] data;

    /** The text of the response, or null. */
    public final String text;

    /**
     * @param aStatus the status
     */
    public CommandResult(final int aStatus) {
        this(aStatus, null, null);
    }

    /**
     * @param aStatus the status
     * @param aData the bytes received but not parsed
     */
    public CommandResult(final int aStatus, final byte[] aData) {
        this(aStatus, aData, null);
    }

    /**
     * @param aStatus the status
     * @param aData the bytes received but not parsed
     * @param aText the text of the response
     */
    public CommandResult(final int aStatus, final byte[] aData, final String aText) {
        status = aStatus;
        data = aData;
        text = aText;
    }
}
