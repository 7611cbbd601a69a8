/*
 * Abstract base for this package's communication exceptions, making each an IOException so callers
 * can catch every communication failure as I/O. Only the no-argument constructor is public; the
 * message and cause forms are protected, so subclasses choose which ones they expose.
 */
package com.sonyericsson.cs.device.protocol;

import com.sonyericsson.cs.generic.annotation.PublicApi;

import java.io.IOException;

@PublicApi
public abstract class GenericCommunicationException extends IOException {

    private static final long serialVersionUID = 7075130739337409423L;

    public static int counter;

    public static int activityCounter;

    public GenericCommunicationException() {
    	super();
    }

    protected GenericCommunicationException(String message) {
        super(message);
    }

    protected GenericCommunicationException(Throwable cause) {
        super(cause);
    }
}
