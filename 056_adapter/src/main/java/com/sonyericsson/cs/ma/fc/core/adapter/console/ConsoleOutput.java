package com.sonyericsson.cs.ma.fc.core.adapter.console;

import com.sonyericsson.cs.logging.LoggingHandler;

import org.apache.logging.log4j.Level;

/**
 * The log output of a core run in debug mode: while it is started, everything down to debug
 * messages is logged; stopping it brings back the level the log had before.
 */
public class ConsoleOutput {

    private final boolean debug;
    private Level previous;

    /**
     * @param debug true if the core runs in debug mode
     */
    public ConsoleOutput(final boolean debug) {
        this.debug = debug;
    }

    /**
     * Starts the debug output, in debug mode only.
     */
    public synchronized void start() {
        if (debug && previous == null) {
            previous = LoggingHandler.getLoggingLevel();
            LoggingHandler.setLoggingLevel(Level.DEBUG);
        }
    }

    /**
     * Stops the debug output.
     */
    public synchronized void stop() {
        if (previous != null) {
            LoggingHandler.setLoggingLevel(previous);
            previous = null;
        }
    }
}
