/*
 * Checks that logging through the client logger and then raising an event writes exactly one file
 * under the log folder of user.dir. That file must hold the event line, followed only by the
 * latest line kept at or above the level.
 */
package com.sonyericsson.cs.common.log4jExtension;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.common.config.EventCodes;
import com.sonyericsson.cs.common.log4jExtension.internal.LogHandler;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Appender;
import org.apache.log4j.Logger;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The stand-alone client's log: lines at or above the level are kept, an event writes them to an event file.
 */
class LogHandlerTest {

    @Test
    void eventFileHoldsTheEventAndTheLatestKeptLines(@TempDir Path dir) throws Exception {
        // appenders that other tests left on the log4j 1 root logger stay out of this one's way
        Logger root = Logger.getRootLogger();
        @SuppressWarnings("unchecked")
        List<Appender> others = Collections.list(root.getAllAppenders());
        // LogHandler appenders are dropped from this list, so only the other appenders are taken
        // off the root logger; those are put back in the finally block.
        others.removeIf(appender -> appender instanceof LogHandler);
        others.forEach(root::removeAppender);
        String startDir = System.getProperty("user.dir");
        // Redirects user.dir to the temporary folder so the event file lands there; the finally
        // block restores it even if logging throws.
        System.setProperty("user.dir", dir.toString());
        try {
            Log4jLogger logger = Log4jLogger.getLogger("client");
            Log4jLogger.setLevel(Log4jLogger.infoLevel);
            // This line is below the info level, so it must not reach the file.
            logger.logDebug("below the level");
            logger.logError(EventCodes.eventCode1, "first");
            logger.logError(EventCodes.eventCode1, "second");
            // The event line is written as the code, then class.method, then the thread in
            // brackets: E7 Task.run [worker].
            Log4jLogger.logEvent("E7", "Task", "run", "worker", true, 1, true);
        } finally {
            System.setProperty("user.dir", startDir);
            others.forEach(root::addAppender);
        }
        File[] files = dir.resolve("log").toFile().listFiles();
        assertEquals(1, files.length);
        List<String> lines = Files.readAllLines(files[0].toPath());
        assertEquals("E7 Task.run [worker]", lines.get(0));
        // Only two lines: "first" is left out although it is also an error, and only "second"
        // follows the event.
        assertEquals(2, lines.size());
        assertTrue(lines.get(1).endsWith("second"));
    }
}
