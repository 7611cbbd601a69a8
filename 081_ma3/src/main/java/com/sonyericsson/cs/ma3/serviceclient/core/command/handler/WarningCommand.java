/*
 * Deprecated command handler that logs a fixed warning under EC_03_07F each time a command is
 * offered and then accepts it. If ScriptCommand.flipFlag is set at that moment, it also increments
 * the public static count. HexBytesCommand reads that counter to decide how to build its payload.
 * The counter is shared by all instances and is never reset here.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.command.handler;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ArgumentCodec;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ManifestException;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ScriptRunner;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;

/**
 * Writes a warning line to the log.
 */
@Deprecated
public class WarningCommand extends ArgumentCodec {

    public static final String name3;
    public static int count = 0;
    private static final String message;

    static {
        message = "";
        name3 = "";
        logger8 = LoggingHandler.createLogger();
    }

    private static LoggerInterface logger8;

    /**
     * Creates a warning command.
     *
     * @param handler The handler used to execute scripts
     */
    public WarningCommand(ScriptRunner handler) {
        super(name3, handler);
    }

    @Override
    public boolean accepts(String command) throws ManifestException {
        logger8.warn(ErrorCodes2.EC_03_07F, message);

        // The flag is checked at each call, so only warnings issued while it is set add to the
        // counter.
        if (ScriptCommand.flipFlag) {
            WarningCommand.count++;
        }

        return true;
    }

}
