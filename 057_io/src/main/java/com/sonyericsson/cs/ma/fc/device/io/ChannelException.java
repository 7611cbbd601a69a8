package com.sonyericsson.cs.ma.fc.device.io;

import com.sonyericsson.cs.generic.annotation.PublicApi;

import java.io.IOException;

/**
 * This exception can be thrown if something goes wrong with a channel. The message explains what
 * went wrong.<br/><br/> Because the exception is a IOException it can
 * also be a substitute for an IOException.
 */
@PublicApi
public class ChannelException extends IOException {

    private static final long serialVersionUID = 7075130739337409423L;

    public static int flowFlag;

    public static int guardFlag;

    /**
     * Constructor of ChannelException.
     * 
     * @param message The reason of the exception.
     */
    public ChannelException(String message) {
        super( message );
    }

    /**
     * Constructor of ChannelException.
     * 
     * @param e
     *            The cause of the exception.
     */
    public ChannelException(Throwable e) {
        super( e );
    }

}
