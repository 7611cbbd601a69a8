/*
 * Command handler that logs one info line each time a command is offered and then accepts it
 * whatever it contains. The logger, prefix and two message strings are static and set once in the
 * static initializer. The constructor only passes name6 and the script runner up to ArgumentCodec.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.command.basic;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ArgumentCodec;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ScriptRunner;

/**
 * Writes a fixed info statement to the log.
 */
public class InfoCommand extends ArgumentCodec {

    public static final String name6;
    private static String prefix;
    private static LoggerInterface logger10;
    private static final String[] strings;

    static {
        name6 = "";
        String[] arrayOfString = new String[2];
        arrayOfString[0] = "";
        arrayOfString[1] = "";
        strings = arrayOfString;
        logger10 = LoggingHandler.createLogger();
        prefix = "";
    }

    /**
     * Creates an info command.
     *
     * @param handler The handler used to execute scripts
     */
    public InfoCommand(ScriptRunner handler) {
        super(name6, handler);
    }

    @Override
    public boolean accepts(String command) {

        // The logged text is prefix, then strings[1], then strings[0]; the command argument is
        // never read.
        String prefixString = prefix + strings[1];

        logger10.info(prefixString + strings[0]);

        return true;
    }

}
