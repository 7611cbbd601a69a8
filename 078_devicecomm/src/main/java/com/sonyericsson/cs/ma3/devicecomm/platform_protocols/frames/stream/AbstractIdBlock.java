package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream;

import com.sonyericsson.cs.logging.LogContext;

/**
 * A message that comes in two forms, told apart by an id: id 0 has the first code, any other id
 * the second.
 */
public abstract class AbstractIdBlock extends Response {

    /**
     * @param aId the id of the form
     * @param firstCode the code of form 0
     * @param secondCode the code of the other form
     * @param ok true for the answers the device gives
     * @param context the log context
     */
    protected AbstractIdBlock(final int aId, final int firstCode, final int secondCode, final boolean ok,
            final LogContext context) {
        super(aId == 0 ? firstCode : secondCode, ok);
    }
}
