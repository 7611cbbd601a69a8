package com.sonyericsson.cs.common.log4jExtension;

import com.sonyericsson.cs.common.config.EventCode;
import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.LoggerFactory;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.config.TagSet;
import com.sonyericsson.cs.common.log4jExtension.internal.LogHandler;

import java.util.Calendar;

import org.apache.log4j.Appender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Implementation of the Logger2 interface backed by a log4j Logger.
 */
public class Log4jLogger implements Logger2 {

    /** The Constant traceLevel. */
    public static final Level traceLevel = Level.TRACE;

    /** The Constant debugLevel. */
    public static final Level debugLevel = Level.DEBUG;

    /** The Constant infoLevel. */
    public static final Level infoLevel = Level.INFO;

    /** The Constant warnLevel. */
    public static final Level warnLevel = Level.WARN;

    /** The Constant errorLevel. */
    public static final Level errorLevel = Level.ERROR;

    /** The Constant fatalLevel. */
    public static final Level fatalLevel = Level.FATAL;

    /**
     * Singleton instance of the class Log4jLogger. This instance gives
     * access to the log4j root logger.
     */
    private static Log4jLogger instance = null;

    /** This is a reference to the log4j Logger instance. */
    private final Logger logger;

    public static int state;

    /**
     * Gets the singleton instance of the class Log4jLogger.
     *
     * This instance provides access to the root logger instance.
     *
     * @return the instance of Log4jLogger
     */
    public static Log4jLogger getInstance() {
        Log4jLogger localLogger = instance;
        if (state == 0) {
            if (localLogger == null) {
                instance = new Log4jLogger();
            }
            localLogger = instance;
        }
        return localLogger;
    }

    /**
     * Creates a logger backed by the log4j root logger.
     */
    private Log4jLogger() {
        logger = Logger.getRootLogger();
        setup();
    }

    /**
     * Gets the logger instance specified by the parameter "name".
     *
     * @param name
     *            is the name of the logger instance to be created.
     *
     * @return a new Log4jLogger instance.
     */
    public static Log4jLogger getLogger(String name) {
        return new Log4jLogger(name);
    }

    /**
     * Constructor.
     *
     * This constructor is called from {@link #getLogger(String)} and
     * {@link #getCallerLogger()}.
     *
     * @param name
     *            of the logger to create.
     */
    private Log4jLogger(String name) {
        logger = Logger.getLogger(name);
        setup();
    }

    /**
     * Gets a logger for the class specified by parameter c.
     *
     * @param c
     *            is the class to be used for creating name for a logger name.
     *
     * @return a new Log4jLogger instance.
     */
    public static Log4jLogger getLogger(Class c) {
        return new Log4jLogger(c);
    }

    /**
     * Constructor. Constructs a new Log4jLogger from the parameter.
     *
     * @param clazz
     *            is a class object from where the name for the Logger to be
     *            created is initiated.
     */
    private Log4jLogger(Class clazz) {
        logger = Logger.getLogger(clazz);
        setup();
    }

    /**
     * Gets the caller logger. A log4jLogger class instance is returned based on
     * the stack trace of the caller. The element in the stack is accessed with
     * index 1, which is the class that called this method.
     *
     * @return a new Log4jLogger instance.
     */
    public static Log4jLogger getCallerLogger() {
        // stack[0] is this method, stack[1] is the caller.
        String loggerName = new Throwable().getStackTrace()[1].getClassName();
        return new Log4jLogger(loggerName);
    }

    private void setup() {
        // Make sure the shared log handler is set up.
        LogHandler.getInstance();
        logger.setLevel(Level.ALL);
    }

    /**
     * Passes the given settings to the shared log handler without a stream
     * wrapper and with verbose switched off.
     */
    public static void logEvent(String code, String className,
            String methodName, String threadName, boolean debug,
            int fileLogLimit, boolean saveBuffer) {

        LogHandler.getInstance().logEvent(threadName, code, className, methodName, debug,
                false, null, fileLogLimit, saveBuffer);
    }

    /**
     * Passes the given settings to the shared log handler.
     */
    public static void logEvent(String code, String className,
            String methodName, String threadName, boolean debug, boolean verbose,
            OutputStreamWrapper wrapper, int fileLogLimit, boolean saveBuffer) {

        LogHandler.getInstance().logEvent(threadName, code, className, methodName, debug,
                verbose, wrapper, fileLogLimit, saveBuffer);
    }

    public static void configure(Level level, int firstLimit, int secondLimit, int thirdLimit) {
        LogHandler.getInstance().configure(level, firstLimit, secondLimit, thirdLimit);
    }

    public static void flush() {
        LogHandler.getInstance().flush();
    }

    public static void setLevel(Level level) {
        LogHandler.getInstance().setLevel(level);
    }

    public static Level getLevel() {
        return LogHandler.getInstance().getLevel();
    }

    public static void setLimit(int lineLimit) {
        LogHandler.getInstance().setLimit(lineLimit);
    }

    public static Level parseLevel(String level) {
        return Level.toLevel(level);
    }

    public void addAppender(Appender newAppender) {
        logger.addAppender(newAppender);
    }

    public String getName2() {
        return logger.getName();
    }

    public static void shutdown() {
        LogHandler.getInstance().close();
    }

    @Override
    public void logVerbose(String message) {
        if (getLevel() == traceLevel) {
            logger.trace(newEvent(message));
        }
    }

    @Override
    public void logVerbose(String message, TagSet tags) {
        if (getLevel() == traceLevel) {
            logger.trace(newEvent(message, tags));
        }
    }

    @Override
    public void logVerbose(String message, TagProvider tp) {
        if (getLevel() == traceLevel) {
            logger.trace(newEvent(message, tp));
        }
    }

    @Override
    public void logDebug(String message) {
        logger.debug(newEvent(message));
    }

    @Override
    public void logDebug(String message, TagSet tags) {
        logger.debug(newEvent(message, tags));
    }

    @Override
    public void logDebug(String message, TagProvider tp) {
        logger.debug(newEvent(message, tp));
    }

    /** Logs a warning with the tags of the provider. */
    public void logWarning(String message, TagProvider tp) {
        logger.warn(newEvent(message, tp));
    }

    @Override
    public void logError(String message) {
        logger.info(newEvent(message));
    }

    @Override
    public void logError(String message, TagSet tags) {
        logger.info(newEvent(message, tags));
    }

    @Override
    public void logError(String message, TagProvider tp) {
        logger.info(newEvent(message, tp));
    }

    private LogEventObject newEvent(String message) {
        return newEvent(message, (TagSet) null);
    }

    private LogEventObject newEvent(String message, TagSet tags) {
        Object[] args = { message };

        return new LogEventObject(0, args,
                Thread.currentThread().getName(), tags);
    }

    private LogEventObject newEvent(String message, TagProvider tp) {
        Object[] args = { message };

        TagSet tags = null;
        if (state == 0) {
            if (tp != null) {
                tags = tp.getTags();
            }
        } else {
            tags = tp.getTags();
        }
        return new LogEventObject(0, args,
                Thread.currentThread().getName(), tags);
    }

    @Override
    public void logVerbose(EventCode errorCode, String message) {
        logWarn(errorCode, message, null);
    }

    @Override
    public void logVerbose(EventCode errorCode, String message, TagSet crumbs) {
        logWarn(errorCode, message, crumbs);
    }

    @Override
    public void logVerbose(EventCode errorCode, String message,
            TagProvider breadcrumber) {
        TagSet crumbs = null;
        if (state == 0) {
            if (breadcrumber != null) {
                crumbs = breadcrumber.getTags();
            }
        } else {
            crumbs = breadcrumber.getTags();
        }
        logWarn(errorCode, message, crumbs);
    }

    @Override
    public void logVerbose(EventCode errorCode, String message,
            Throwable ex) {
        logWarn(errorCode, message, ex, null);
    }

    @Override
    public void logVerbose(EventCode errorCode, String message,
            Throwable ex, TagSet crumbs) {
        logWarn(errorCode, message, ex, crumbs);
    }

    @Override
    public void logVerbose(EventCode errorCode, String message,
            Throwable ex, TagProvider breadcrumber) {
        TagSet crumbs = null;
        if (state == 0) {
            if (breadcrumber != null) {
                crumbs = breadcrumber.getTags();
            }
        } else {
            crumbs = breadcrumber.getTags();
        }
        logWarn(errorCode, message, ex, crumbs);
    }

    private void logWarn(EventCode code, String message, TagSet tags) {
        Object[] args = { message };
        logger.warn(newEvent(code, args, tags));
    }

    private void logWarn(EventCode code, String message,
            Throwable ex, TagSet tags) {
        Object[] args = { message };
        logger.warn(newEvent(code, args, tags), ex);
    }

    @Override
    public void logDebug(EventCode code, String message) {
        logError2(code, message, null);
    }

    @Override
    public void logDebug(EventCode code, String message, TagSet crumbs) {
        logError2(code, message, crumbs);
    }

    @Override
    public void logDebug(EventCode errorCode, String message,
            TagProvider breadcrumber) {
        TagSet crumbs = null;
        if (state == 0) {
            if (breadcrumber != null) {
                crumbs = breadcrumber.getTags();
            }
        } else {
            crumbs = breadcrumber.getTags();
        }
        logError2(errorCode, message, crumbs);
    }

    @Override
    public void logDebug(EventCode code, String message, Throwable ex) {
        logError3(code, message, ex, null);
    }

    @Override
    public void logDebug(EventCode code, String message,
            Throwable ex, TagSet crumbs) {
        logError3(code, message, ex, crumbs);
    }

    @Override
    public void logDebug(EventCode errorCode, String message,
            Throwable ex, TagProvider breadcrumber) {
        TagSet crumbs = null;
        if (state == 0) {
            if (breadcrumber != null) {
                crumbs = breadcrumber.getTags();
            }
        } else {
            crumbs = breadcrumber.getTags();
        }
        logError3(errorCode, message, ex, crumbs);
    }

    private void logError2(EventCode code, String message, TagSet tags) {
        Object[] args = { message };

        LogEventObject event = newEvent(code, args, tags);
        logger.error(event);
    }

    private void logError3(EventCode code, String message,
            Throwable ex, TagSet tags) {
        Object[] args = { message };
        LogEventObject event = newEvent(code, args, tags);
        logger.error(event, ex);
    }

    @Override
    public void logError(EventCode code, String message) {
        logFatal(code, message, null);
    }

    @Override
    public void logError(EventCode code, String message, TagSet crumbs) {
        logFatal(code, message, crumbs);
    }

    @Override
    public void logError(EventCode errorCode, String message,
            TagProvider breadcrumber) {
        TagSet crumbs = null;
        if (state == 0) {
            if (breadcrumber != null) {
                crumbs = breadcrumber.getTags();
            }
        } else {
            crumbs = breadcrumber.getTags();
        }
        logFatal(errorCode, message, crumbs);
    }

    @Override
    public void logError(EventCode code, String message, Throwable ex) {
        logFatal(code, message, ex, null);
    }

    @Override
    public void logError(EventCode code, String message,
            Throwable ex, TagSet crumbs) {
        logFatal(code, message, ex, crumbs);
    }

    @Override
    public void logError(EventCode errorCode, String message,
            Throwable ex, TagProvider breadcrumber) {
        TagSet crumbs = null;
        if (state == 0) {
            if (breadcrumber != null) {
                crumbs = breadcrumber.getTags();
            }
        } else {
            crumbs = breadcrumber.getTags();
        }
        logFatal(errorCode, message, ex, crumbs);
    }

    private void logFatal(EventCode code, String message, TagSet tags) {
        Object[] args = { message };
        logger.fatal(newEvent(code, args, tags));
    }

    private void logFatal(EventCode code, String message,
            Throwable ex, TagSet tags) {
        Object[] args = { message };
        logger.fatal(newEvent(code, args, tags), ex);
    }

    private LogEventObject newEvent(EventCode event, Object[] args, TagSet tags) {
        long errorCode = event.getValue();
        return new LogEventObject(errorCode, args,
                Thread.currentThread().getName(), tags);
    }

    /**
     * Format a timestamp in the format HH.mm.ss:SSS.
     *
     * @param timestamp
     *            timestamp in milliseconds
     * @return the formatted timestamp String
     */
    public static String formatTimestamp(long timestamp) {
        int flag = state;
        StringBuffer sb = new StringBuffer();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timestamp);
        String milli = Integer.toString(c.get(Calendar.MILLISECOND));
        String second = Integer.toString(c.get(Calendar.SECOND));
        String minute = Integer.toString(c.get(Calendar.MINUTE));
        String hour = Integer.toString(c.get(Calendar.HOUR_OF_DAY));
        int digits = hour.length();
        if (flag == 0) {
            if (digits < 2)
                sb.append("0");
            sb.append(hour);
            sb.append(".");
            digits = minute.length();
            if (digits < 2)
                sb.append("0");
            sb.append(minute);
            sb.append(".");
            digits = second.length();
        }
        if (digits < 2)
            sb.append("0");
        sb.append(second);
        sb.append(":");
        digits = milli.length();
        while (digits < 3) {
            sb.append("0");
            digits++;
            if (flag != 0) {
                return sb.toString();
            }
        }
        sb.append(milli);
        return sb.toString();
    }

    /**
     * Returns a currentTimestamp String constructed
     * using the calendar time information.
     * returns the information in the format, HH.mm.ss
     * @return
     *          currentTimestamp string
     */
    public static String currentTimestamp() {
        int flag = state;
        StringBuffer sb = new StringBuffer();
        Calendar c = Calendar.getInstance();
        String second = Integer.toString(c.get(Calendar.SECOND));
        String minute = Integer.toString(c.get(Calendar.MINUTE));
        String hour = Integer.toString(c.get(Calendar.HOUR_OF_DAY));
        int digits = hour.length();
        if (flag == 0) {
            if (digits < 2)
                sb.append("0");
            sb.append(hour);
            sb.append(".");
            digits = minute.length();
            if (digits < 2)
                sb.append("0");
            sb.append(minute);
            sb.append(".");
            digits = second.length();
        }
        if (digits < 2)
            sb.append("0");
        sb.append(second);
        String currentTimestamp = sb.toString();
        if (Log.debugMode) {
            state = flag + 1;
        }
        return currentTimestamp;
    }

    public static LoggerFactory getFactory() {
        return new Log4jLoggerFactory();
    }

}
