package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream;

import com.sonyericsson.cs.logging.LogContext;

/** A block that answers a read request (code 17). */
public abstract class AbstractBlock extends Response {

    /** The code of a read request and of its answer. */
    public static final int CODE = 17;

    /**
     * @param aVersion the version of the block
     * @param ok true for the answers the device gives
     * @param context the log context
     */
    protected AbstractBlock(final int aVersion, final boolean ok, final LogContext context) {
        super(CODE, ok);
    }
}
