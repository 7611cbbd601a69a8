package com.sonyericsson.cs.ma.fc.core.adapter.clientevent.log;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.core.usage.UsageLogger;

import java.util.Arrays;

/**
 * Writes the usage events of one part of the client to the client's log, each under the name of
 * that part.
 */
public class UsageEventLoggerUtil implements UsageLogger {

    private static final LoggerInterface logger = LoggingHandler.createLogger();

    private final String source;

    /**
     * @param source the name of the part of the client whose events are logged
     */
    public UsageEventLoggerUtil(final String source) {
        this.source = source;
    }

    @Override
    public void logUsage(final String name, final Object... values) {
        logger.info(source + ": " + name + (values.length == 0 ? "" : " " + Arrays.toString(values)));
    }
}
