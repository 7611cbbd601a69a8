package com.sonyericsson.cs.ma3.serviceclient.core.runtime;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.common.runtime.EmmaException;

/**
 * Where the client reports the errors it can't handle: the reporter the application sets, the log until it does.
 */
public final class ErrorReporting {

    private static final LoggerInterface logger = LoggingHandler.createLogger();

    private static final Reporter LOG_REPORTER = new Reporter() {
        @Override
        public void report(final EmmaException exception) {
            logger.error(exception.getMessage(), exception);
        }
    };

    private static volatile Reporter reporter = LOG_REPORTER;

    private ErrorReporting() {
    }

    public static void setReporter(final Reporter newReporter) {
        reporter = newReporter == null ? LOG_REPORTER : newReporter;
    }

    public static Reporter getReporter() {
        return reporter;
    }

    /**
     * Reports an error of the client.
     */
    public interface Reporter {

        void report(EmmaException exception);
    }
}
