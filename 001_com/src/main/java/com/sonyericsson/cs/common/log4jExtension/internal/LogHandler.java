package com.sonyericsson.cs.common.log4jExtension.internal;

import com.sonyericsson.cs.common.log4jExtension.Log4jLogger;
import com.sonyericsson.cs.common.log4jExtension.LogEventObject;
import com.sonyericsson.cs.common.log4jExtension.OutputStreamWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

/**
 * The shared log of the client: an appender on the log4j root logger that keeps the latest lines at or above the
 * log level in memory. flush() adds them to the log file; logEvent() writes an event file with the event and, if
 * asked, the kept lines. Both files lie in the folder "log" of the folder the program was started in.
 */
public final class LogHandler extends AppenderSkeleton {

    private static LogHandler instance;

    private final LinkedList<LoggingEvent> events = new LinkedList<LoggingEvent>();

    private Level level = Level.INFO;

    private int limit = 1000;

    private LogHandler() {
        Logger.getRootLogger().addAppender(this);
    }

    /**
     * @return the shared log, set up on the first call
     */
    public static synchronized LogHandler getInstance() {
        if (instance == null) {
            instance = new LogHandler();
        }
        return instance;
    }

    /**
     * Sets the level and how many lines are kept.
     *
     * @param newLevel the lowest level kept
     * @param firstLimit lines kept of the first part of the log
     * @param secondLimit lines kept of the second part
     * @param thirdLimit lines kept of the third part
     */
    public synchronized void configure(Level newLevel, int firstLimit, int secondLimit, int thirdLimit) {
        level = newLevel;
        setLimit(firstLimit + secondLimit + thirdLimit);
    }

    public synchronized void setLevel(Level newLevel) {
        level = newLevel;
    }

    public synchronized Level getLevel() {
        return level;
    }

    /**
     * @param lineLimit how many of the latest lines are kept
     */
    public synchronized void setLimit(int lineLimit) {
        limit = lineLimit;
        while (events.size() > limit) {
            events.removeFirst();
        }
    }

    @Override
    protected synchronized void append(LoggingEvent event) {
        if (event.getLevel().isGreaterOrEqual(level)) {
            events.addLast(event);
            if (events.size() > limit) {
                events.removeFirst();
            }
        }
    }

    /**
     * Writes an event file: where the event happened and, if saveBuffer, the latest kept lines.
     *
     * @param threadName thread of the event
     * @param code code of the event
     * @param className class of the event
     * @param methodName method of the event
     * @param debug whether the debug lines are written too
     * @param verbose whether the trace lines are written too
     * @param wrapper wraps the file stream, may be null
     * @param fileLogLimit the most lines written
     * @param saveBuffer whether the kept lines are written
     */
    public synchronized void logEvent(String threadName, String code, String className, String methodName,
            boolean debug, boolean verbose, OutputStreamWrapper wrapper, int fileLogLimit, boolean saveBuffer) {
        List<LoggingEvent> written = new ArrayList<LoggingEvent>();
        if (saveBuffer) {
            Level lowest = verbose ? Level.TRACE : debug ? Level.DEBUG : Level.INFO;
            for (LoggingEvent event : events) {
                if (event.getLevel().isGreaterOrEqual(lowest)) {
                    written.add(event);
                }
            }
            written = written.subList(Math.max(0, written.size() - fileLogLimit), written.size());
        }
        File file = new File(directory(), code + "_" + Log4jLogger.currentTimestamp() + ".log");
        try {
            PrintWriter out = open(file, false, wrapper);
            out.println(code + " " + className + "." + methodName + " [" + threadName + "]");
            write(out, written);
            out.close();
        } catch (IOException e) {
            errorHandler.error(file.getPath(), e, 0);
        }
    }

    /**
     * Adds the kept lines to the log file and forgets them.
     */
    public synchronized void flush() {
        try {
            PrintWriter out = open(new File(directory(), "client.log"), true, null);
            write(out, events);
            out.close();
            events.clear();
        } catch (IOException e) {
            errorHandler.error(directory().getPath(), e, 0);
        }
    }

    @Override
    public synchronized void close() {
        flush();
        Logger.getRootLogger().removeAppender(this);
        closed = true;
    }

    @Override
    public boolean requiresLayout() {
        return false;
    }

    /**
     * @return the folder "log" of the folder the program was started in
     */
    private static File directory() {
        return new File(System.getProperty("user.dir"), "log");
    }

    private PrintWriter open(File file, boolean append, OutputStreamWrapper wrapper) throws IOException {
        file.getParentFile().mkdirs();
        OutputStream stream = new FileOutputStream(file, append);
        if (wrapper != null) {
            try {
                stream = wrapper.wrap(stream);
            } catch (Exception e) {
                stream.close();
                throw new IOException(e);
            }
        }
        return new PrintWriter(new OutputStreamWriter(stream, StandardCharsets.UTF_8));
    }

    private static void write(PrintWriter out, List<LoggingEvent> lines) {
        for (LoggingEvent event : lines) {
            StringBuilder line = new StringBuilder(Log4jLogger.formatTimestamp(event.getTimeStamp()));
            line.append(' ').append(event.getLevel()).append(' ').append(event.getLoggerName());
            Object message = event.getMessage();
            if (message instanceof LogEventObject) {
                LogEventObject logEvent = (LogEventObject) message;
                line.append(" [").append(logEvent.getThread()).append("] ").append(logEvent.getErrorCode());
                for (Object arg : logEvent.getArgs()) {
                    line.append(' ').append(arg);
                }
            } else {
                line.append(' ').append(message);
            }
            out.println(line);
            String[] trace = event.getThrowableStrRep();
            if (trace != null) {
                for (String traceLine : trace) {
                    out.println(traceLine);
                }
            }
        }
    }
}
