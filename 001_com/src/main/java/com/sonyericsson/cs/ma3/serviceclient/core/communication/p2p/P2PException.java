/*
 * An IOException subtype for P2P transfer errors that keeps an optional nested cause in its own
 * field instead of passing it to the superclass.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p;

import java.io.IOException;

/**
 * Exception for P2P transfer errors.
 * 
 */
public class P2PException extends IOException {
    
    private static final long serialVersionUID = 1L;
    private Throwable aNestedException;
    
    public P2PException(String msg) {
        super(msg);
    }
    
    /**
     * Calls super() with no argument, so the message stays null.
     */
    public P2PException(Throwable nestedException) {
        super();
        aNestedException = nestedException;
    }
    
    public P2PException(String msg, Throwable nestedException) {
        this(msg);
        aNestedException = nestedException;
    }
    
    /**
     * Returns null for exceptions built with the message-only constructor.
     */
    public Throwable getNestedException() {
        return aNestedException;
    }
}
