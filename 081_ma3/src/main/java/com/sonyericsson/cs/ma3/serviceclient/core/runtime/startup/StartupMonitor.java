package com.sonyericsson.cs.ma3.serviceclient.core.runtime.startup;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

/**
 * Measures how long the start of the client's environment takes, and logs it.
 */
public final class StartupMonitor {

    private static final LoggerInterface logger = LoggingHandler.createLogger();

    private static long started;

    private StartupMonitor() {
    }

    public static synchronized void begin() {
        started = System.currentTimeMillis();
    }

    public static synchronized void end() {
        logger.info("Start took " + (System.currentTimeMillis() - started) + " ms");
    }
}
