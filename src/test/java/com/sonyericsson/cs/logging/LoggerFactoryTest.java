/*
 * Checks end to end that a logger from LoggerFactory writes to the rolling log files of the active
 * Log4j 2 configuration. It logs an info message with two joined context pairs and an error with
 * an error code and a null context. It then reads back the files of every RollingFileAppender and
 * searches the joined text.
 */
package com.sonyericsson.cs.logging;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.RollingFileAppender;
import org.junit.jupiter.api.Test;

/**
 * A logger from the factory writes its messages, with error code and context, to the log file of the log
 * configuration that LoggingHandler loads.
 */
class LoggerFactoryTest {

    private static final ErrorCode CODE = new ErrorCode() {
        @Override
        public String toString() {
            return "EC_T0_001";
        }
    };

    @Test
    void messagesReachTheLogFile() throws IOException {
        Path area = Files.createTempDirectory("configuration");
        // The property is set only when absent, so a configuration area already given to the JVM
        // is kept.
        if (System.getProperty("osgi.configuration.area") == null) {
            System.setProperty("osgi.configuration.area", area.toUri().toString());
        }
        Logger logger = LoggerFactory.getLogger();
        LogContext context = new LogContext("DEPTH", "2").and(new LogContext("INSTANCE_ID", "7"));
        logger.info("opened channel", context);
        // With a null context, the expected line holds just the bracketed code and the message.
        logger.error(CODE, "channel lost", (LogContext) null);

        LoggerContext log4j = (LoggerContext) LogManager.getContext(false);
        // Every rolling file appender's file is read and joined, so the test need not know which
        // appender receives which level.
        String text = log4j.getConfiguration().getAppenders().values().stream()
            .filter(appender -> appender instanceof RollingFileAppender)
            .map(appender -> read(Paths.get(((RollingFileAppender) appender).getFileName())))
            .collect(Collectors.joining());
        // Context pairs are expected in braces after the message, in the order they were joined.
        assertTrue(text.contains(LoggerFactoryTest.class.getName() + " - opened channel {DEPTH=2, INSTANCE_ID=7}"), text);
        assertTrue(text.contains("ERROR") && text.contains("[EC_T0_001] channel lost"), text);
    }

    /**
     * Wraps the checked IOException so that read can be used inside the stream's map.
     */
    private static String read(Path file) {
        try {
            return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
