package com.sonyericsson.cs.ma3.serviceclient.startup.api;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

/**
 * The progress handler used where no window shows the start: each step goes to the log.
 */
public class DefaultProgressHandler implements ProgressHandler {

    private static final LoggerInterface logger = LoggingHandler.createLogger();

    @Override
    public void setIndeterminate(final boolean indeterminate) {
    }

    @Override
    public void setStatusText(final String text) {
        logger.info(text);
    }
}
