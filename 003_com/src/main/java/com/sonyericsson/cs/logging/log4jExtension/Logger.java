/*
 * Adapts the project's LoggerInterface onto a named log4j logger, wrapping each message in a
 * LogEventObject that carries the calling thread's name, an optional tag and, for warn, error and
 * fatal, an ErrorCode. A TagProvider held in a static inheritable thread-local supplies the tag,
 * so it is shared by every instance on the same thread. error and fatal also record their code in
 * the ErrorCodeCounter, while warn does not. Trace gating, flushing and rollover go to the
 * BufferAppender returned by BufferAppender.getInstance().
 */
package com.sonyericsson.cs.logging.log4jExtension;

import com.sonyericsson.cs.logging.ErrorCode;
import com.sonyericsson.cs.logging.ErrorCodeCounter;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.tag.Tag;
import com.sonyericsson.cs.logging.tag.TagProvider;

public class Logger implements LoggerInterface {
    private final org.apache.log4j.Logger aLog4jLogger;

    private final ErrorCodeCounter aErrorCodeCounter;

    /**
     * Static and inheritable: setTagProvider on any Logger changes the tag for every Logger
     * instance on the calling thread, and a thread created after the call starts with the same
     * provider; a thread with no provider gets null, which leads to untagged events.
     */
    private static ThreadLocal<TagProvider> aThreadTagProvider = new InheritableThreadLocal<TagProvider>();

    public Logger(final String name, final ErrorCodeCounter errorCodeCounter) {
        aErrorCodeCounter = errorCodeCounter;
        aLog4jLogger = org.apache.log4j.Logger.getLogger(name);
        init();
    }

    private void init() {
        // Fetches the BufferAppender before any event is logged; the returned instance is
        // discarded.
        BufferAppender.getInstance();
        // Level ALL lets every call pass log4j's level check for this logger, so trace is gated
        // only by the buffer level test in trace().
        aLog4jLogger.setLevel(org.apache.log4j.Level.ALL);
    }

    public String getName() {
        return aLog4jLogger.getName();
    }

    @Override
    public boolean isTraceEnabled() {
        // True only when the buffer level is exactly TRACE; any other level gives false.
        BufferAppender appender = BufferAppender.getInstance();
        if (appender.getBufferLevel() == com.sonyericsson.cs.logging.Level.TRACE) {
            return true;
        }
        return false;
    }

    @Override
    public void trace(final String aMessage) {
        BufferAppender appender = BufferAppender.getInstance();
        // Trace events are built only when the buffer level is TRACE, the same test as
        // isTraceEnabled; debug and info below have no such check and always reach log4j.
        if (appender.getBufferLevel() == com.sonyericsson.cs.logging.Level.TRACE) {

            TagProvider tagProvider = aThreadTagProvider.get();
            if (tagProvider != null) {
                aLog4jLogger.trace(createLogEventObject(aMessage, tagProvider.getTags()));
            } else {
                aLog4jLogger.trace(createLogEventObject(aMessage));
            }
        }
    }

    @Override
    public void debug(final String aMessage) {
        TagProvider tagProvider = aThreadTagProvider.get();
        if (tagProvider != null) {
            aLog4jLogger.debug(createLogEventObject(aMessage, tagProvider.getTags()));
        } else {
            aLog4jLogger.debug(createLogEventObject(aMessage));
        }

    }

    @Override
    public void info(final String aMessage) {
        TagProvider tagProvider = aThreadTagProvider.get();
        if (tagProvider != null) {
            aLog4jLogger.info(createLogEventObject(aMessage, tagProvider.getTags()));
        } else {

            aLog4jLogger.info(createLogEventObject(aMessage));
        }
    }

    private LogEventObject createLogEventObject(final String aMessage) {
        // A null tag marks an event logged while no TagProvider is set for this thread.
        return new LogEventObject(Thread.currentThread().getName(), null, aMessage);
    }

    private LogEventObject createLogEventObject(final String aMessage, final Tag aTag) {
        return new LogEventObject(Thread.currentThread().getName(), aTag, aMessage);
    }

    @Override
    public void warn(final ErrorCode aErrorCode, final String aMessage) {
        TagProvider tagProvider = aThreadTagProvider.get();
        if (tagProvider != null) {
            warnInternal(aErrorCode, aMessage, tagProvider.getTags());
        } else {
            warnInternal(aErrorCode, aMessage, null);
        }
    }

    @Override
    public void warn(final ErrorCode aErrorCode, final String aMessage, final Throwable aThrowable) {
        // Overloads that take a Throwable also pass the thread's tag when a TagProvider is set.
        // The same holds for error and fatal.
        TagProvider tagProvider = aThreadTagProvider.get();
        warnInternal(aErrorCode, aMessage, aThrowable, tagProvider != null ? tagProvider.getTags() : null);
    }

    private void warnInternal(final ErrorCode aErrorCode, final String aMessage, final Tag aTag) {
        // Warnings are logged but, unlike error and fatal, are not added to the ErrorCodeCounter.
        aLog4jLogger.warn(createLogEventObject(aErrorCode, aTag, aMessage));
    }

    private void warnInternal(
            final ErrorCode aErrorCode,
            final String aMessage,
            final Throwable aThrowable,
            final Tag aTag) {
        aLog4jLogger.warn(createLogEventObject(aErrorCode, aTag, aMessage), aThrowable);
    }

    @Override
    public void error(final ErrorCode aErrorCode, final String aMessage) {
        TagProvider tagProvider = aThreadTagProvider.get();
        if (tagProvider != null) {
            errorInternal(aErrorCode, aMessage, tagProvider.getTags());
        } else {
            errorInternal(aErrorCode, aMessage, null);
        }
    }

    @Override
    public void error(final ErrorCode aErrorCode, final String aMessage, final Throwable aThrowable) {
        TagProvider tagProvider = aThreadTagProvider.get();
        errorInternal(aErrorCode, aMessage, aThrowable, tagProvider != null ? tagProvider.getTags() : null);
    }

    private void errorInternal(final ErrorCode aErrorCode, final String aMessage, final Tag aTag) {
        aLog4jLogger.error(createLogEventObject(aErrorCode, aTag, aMessage));
        // The code is counted after the log4j call, so if that call throws, the code is not
        // counted.
        aErrorCodeCounter.add(aErrorCode);
    }

    private void errorInternal(
            final ErrorCode aErrorCode,
            final String aMessage,
            final Throwable aThrowable,
            final Tag aTag) {
        aLog4jLogger.error(createLogEventObject(aErrorCode, aTag, aMessage), aThrowable);
        aErrorCodeCounter.add(aErrorCode);
    }

    @Override
    public void fatal(final ErrorCode aErrorCode, final String aMessage) {
        TagProvider tagProvider = aThreadTagProvider.get();
        if (tagProvider != null) {
            fatalInternal(aErrorCode, aMessage, tagProvider.getTags());
        } else {
            fatalInternal(aErrorCode, aMessage, null);
        }
    }

    @Override
    public void fatal(final ErrorCode aErrorCode, final String aMessage, final Throwable aThrowable) {
        TagProvider tagProvider = aThreadTagProvider.get();
        fatalInternal(aErrorCode, aMessage, aThrowable, tagProvider != null ? tagProvider.getTags() : null);
    }

    private void fatalInternal(final ErrorCode aErrorCode, final String aMessage, final Tag aTag) {
        aLog4jLogger.fatal(createLogEventObject(aErrorCode, aTag, aMessage));
        aErrorCodeCounter.add(aErrorCode);
    }

    private void fatalInternal(
            final ErrorCode aErrorCode,
            final String aMessage,
            final Throwable aThrowable,
            final Tag aTag) {
        aLog4jLogger.fatal(createLogEventObject(aErrorCode, aTag, aMessage), aThrowable);
        aErrorCodeCounter.add(aErrorCode);
    }

    /**
     * The single message arrives through the varargs parameter as a one-element array.
     */
    private LogEventObject createLogEventObject(final ErrorCode aErrorCode, final Tag aTag, final String... aMessage) {

        return new LogEventObject(aErrorCode, Thread.currentThread().getName(), aTag, aMessage);
    }

    @Override
    public void setTagProvider(final TagProvider tagProvider) {
        // Passing null clears the provider for this thread, so later events use the untagged
        // LogEventObject form.
        aThreadTagProvider.set(tagProvider);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Logger [");
        sb.append("Name=").append(aLog4jLogger.getName());
        sb.append("]");
        return sb.toString();
    }

    @Override
    public void forceFlush(final boolean metaData) {
        // Any exception from the appender's flush is caught here, so callers of forceFlush never
        // see a failure.
        try {
            BufferAppender appender = BufferAppender.getInstance();
            appender.forceFlush(metaData);
        } catch (Exception e) {
        }
    }

    @Override
    public String rollover() {
        // Same BufferAppender.getInstance() lookup as trace and forceFlush; the appender's result
        // is returned unchanged.
        BufferAppender appender = BufferAppender.getInstance();
        return appender.rollover();
    }
}
