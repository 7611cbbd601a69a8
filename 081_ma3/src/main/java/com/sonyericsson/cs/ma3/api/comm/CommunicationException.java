package com.sonyericsson.cs.ma3.api.comm;

import java.io.IOException;

/**
 * Thrown when a message exchange with the SECS session failed on its way; an {@link IOException}, as the dongle
 * activation handles every failure of the channel.
 */
public class CommunicationException extends IOException {

    private static final long serialVersionUID = 1L;
}
