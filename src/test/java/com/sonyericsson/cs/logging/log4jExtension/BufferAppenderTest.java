/*
 * Checks two log4j 1 paths that write LogEventObject instances as serialized objects. In the
 * first, events logged through a log4j 1 logger go through the BufferAppender singleton and are
 * read back from every file in the destination directory. In the second, an
 * ObjectFileOutputStreamAppender is driven directly and its file is read through GZIP. Both call
 * forceFlush(false) before reading, so pending events are on disk.
 */
package com.sonyericsson.cs.logging.log4jExtension;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.logging.ErrorCode;
import com.sonyericsson.cs.logging.Level;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.log4j.PatternLayout;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.jupiter.api.Test;

/**
 * The buffered log4j 1 log: events go through the buffer into an object log file, numbered in order.
 */
class BufferAppenderTest {

    @Test
    void bufferedEventsReachTheObjectLogFileInOrder() throws Exception {
        File dir = Files.createTempDirectory("objectlog").toFile();
        BufferAppender buffer = BufferAppender.getInstance();
        buffer.initBuffer(Level.DEBUG, 10, 5, 0);
        buffer.initDestinationFile(dir.getPath(), "client", null, false, null, 100000, 3600000L, false);
        org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger("buffer.test");
        logger.info(new LogEventObject("main", null, "first"));
        logger.info(new LogEventObject("main", null, "second"));
        logger.error(new LogEventObject(ErrorCode.EC_F0_126, "main", null, "third"));
        buffer.forceFlush(false);

        List<LogEventObject> events = new ArrayList<LogEventObject>();
        // Every file in the directory is read, so the test does not depend on the file name the
        // appender picks.
        for (File file : dir.listFiles()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                // readObject is called until the stream ends; an EOFException is the only way out
                // of this loop.
                while (true) {
                    events.add((LogEventObject) in.readObject());
                }
            } catch (EOFException end) {
                // all objects read
            }
        }
        // All three events come back, counted across whatever files the directory holds.
        assertEquals(3, events.size());
        assertArrayEquals(new Object[] {"second"}, events.get(1).getArgs());
        assertEquals("EC_F0_126", events.get(2).getErrorCodeAsString());
        // The level is stored as the log4j 1 integer of the logger call, ERROR for the third
        // event.
        assertEquals(org.apache.log4j.Level.ERROR_INT, events.get(2).getLevel());
        // Sequence numbers rise strictly in the order the events were logged.
        assertTrue(events.get(0).getSequence() < events.get(1).getSequence()
            && events.get(1).getSequence() < events.get(2).getSequence());
    }

    @Test
    void flushedEventsOfACompressedObjectLogAreInTheFile() throws Exception {
        File file = File.createTempFile("objectlog", ".log");
        ObjectFileOutputStreamAppender appender = new ObjectFileOutputStreamAppender();
        appender.setLayout(new PatternLayout("%m%n"));
        appender.setFile(file.getPath());
        // activateOptions is called after the layout and file are set, as log4j 1 appenders apply
        // their options there.
        appender.activateOptions();
        org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger("compressed.test");
        // doAppend is given a hand-built LoggingEvent, so no logger needs the appender attached.
        appender.doAppend(new LoggingEvent(logger.getName(), logger, org.apache.log4j.Level.INFO,
            new LogEventObject("main", null, "flushed"), null));
        appender.forceFlush(false);

        // The file is read as gzip-compressed objects before close, so forceFlush alone must have
        // put the event on disk.
        try (ObjectInputStream in = new ObjectInputStream(new GZIPInputStream(new FileInputStream(file)))) {
            assertArrayEquals(new Object[] {"flushed"}, ((LogEventObject) in.readObject()).getArgs());
        }
        appender.close();
    }
}
