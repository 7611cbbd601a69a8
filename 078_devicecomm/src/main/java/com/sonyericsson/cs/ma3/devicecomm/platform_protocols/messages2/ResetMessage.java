package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages2;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.base.AbstractVersioned;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.base.Writable;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.ExceptionHelper;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.MessageException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Resets the device (type 4): without a body, or with one byte naming what to start after the
 * reset, 0 the primary or 1 the secondary.
 */
public class ResetMessage extends AbstractVersioned implements Writable {

    private final int target;

    /**
     * A reset without a target.
     *
     * @param ctx the log context
     */
    public ResetMessage(final LogContext ctx) {
        super(4, 0);
        target = -1;
    }

    /**
     * @param aTarget 0 for the primary, 1 for the secondary
     * @param ctx the log context
     * @throws MessageException for another target
     */
    public ResetMessage(final int aTarget, final LogContext ctx) throws MessageException {
        super(4, 0);
        if (aTarget != 0 && aTarget != 1) {
            throw new MessageException("reset target " + aTarget);
        }
        target = aTarget;
    }

    /** Reads the message. */
    public static ResetMessage read(final InputStream in, final LogContext ctx) throws StatusException, IOException {
        int value = in.read();
        if (value == -1) {
            return new ResetMessage(ctx);
        }
        checkEndOfStream(in, ctx);
        try {
            return new ResetMessage(value, ctx);
        } catch (MessageException e) {
            ExceptionHelper.throwAsStatusException(e);
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void writeTo(final OutputStream dest) throws IOException {
        if (target >= 0) {
            dest.write(target);
        }
    }
}
