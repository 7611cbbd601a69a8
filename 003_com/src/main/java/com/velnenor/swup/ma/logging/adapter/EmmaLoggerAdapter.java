/*
 * Forwards every LoggerInterface call to a wrapped slf4j LoggerWrapper and adds a few rules on the
 * way. Error-code overloads put the code in front of the message as "[code] ", either by building
 * the text directly or by adding a "{}" placeholder whose first argument is the code. Error-level
 * overloads that take an ErrorCode also count it in LoggingHandler's counter; the warn-level ones
 * do not. The session methods set the calling thread's MDC "session" key, which TrackingLogHandler
 * reads from each event's context data to keep and filter events.
 */
package com.velnenor.swup.ma.logging.adapter;

import com.sonyericsson.cs.logging.ErrorCode;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Optional;

import org.slf4j.MDC;
import org.slf4j.MarkerFactory;
import org.slf4j.ext.LoggerWrapper;

/**
 * Adapter for the slf4j logger.
 */
public class EmmaLoggerAdapter implements LoggerInterface {
    
    private final LoggerWrapper aLogger;
    
    // Message used when tracing a throwable without an own message.
    private static final String ADDITIONAL_TRACE_MSG = "Additional trace log: ";

    int i = 0;

    /**
     * TrackingLogHandler's filter also matches "ALL", so events from a thread bound with this
     * value are returned for every session id.
     */
    public static String SESSION_ALL = "ALL";

    /**
     * Creates the adapter that forwards all logging calls to the given {@link LoggerWrapper}.
     *
     * @param pLogger the logger the messages are forwarded to
     */
    public EmmaLoggerAdapter(LoggerWrapper pLogger) {
        aLogger = pLogger;
    }

    @Override
    public boolean isTraceEnabled() {
        return aLogger.isTraceEnabled();
    }

    @Override
    public boolean isDebugEnabled() {
        return aLogger.isDebugEnabled();
    }

    @Override
    public boolean isInfoEnabled() {
        return aLogger.isInfoEnabled();
    }

    @Override
    public void trace(String pMessage) {
        aLogger.trace(pMessage);

    }

    @Override
    public void trace(Throwable pThrowable) {
        // slf4j needs a message, so a fixed text is used and the throwable goes as the last
        // argument for the logging backend to render.
        aLogger.trace(ADDITIONAL_TRACE_MSG, pThrowable);
    }

    @Override
    public void trace(String pMessage, Throwable pThrowable) {
        aLogger.trace(pMessage, pThrowable);
    }


    @Override
    public void debug(String pMessage) {
        aLogger.debug(pMessage);
    }

    @Override
    public void info(String pMessage) {
        aLogger.info(pMessage);
    }

    @Override
    public void warn(ErrorCode pErrorCode, String pMessage) {
        aLogger.warn(createMessageWithErrorCode(pErrorCode, pMessage));
    }

    @Override
    public void warn(ErrorCode pErrorCode, String pMessage, Throwable pThrowable) {
        // The stack trace is appended to the message text here, unlike warn(String, Throwable),
        // which hands the throwable to the logger.
        aLogger.warn(createMessageWithErrorCode(pErrorCode, pMessage) + getStackTraceAsString(pThrowable));
    }

    @Override
    public void error(String pMessage, Throwable pThrowable) {
        aLogger.error(pMessage + getStackTraceAsString(pThrowable));
    }


    @Override
    public void error(String pMessage) {
        aLogger.error(pMessage);
    }


    @Override
    public void error(ErrorCode pErrorCode, String pMessage) {
        // The code is counted before the message is logged, so it is counted even when error
        // logging is disabled.
        LoggingHandler.getErrorCodeCounter().add(pErrorCode);
        aLogger.error(createMessageWithErrorCode(pErrorCode, pMessage));
    }

    @Override
    public void error(ErrorCode pErrorCode, String pMessage, Throwable pThrowable) {
        LoggingHandler.getErrorCodeCounter().add(pErrorCode);
        aLogger.error(createMessageWithErrorCode(pErrorCode, pMessage) + getStackTraceAsString(pThrowable));
    }

    @Override
    public String rollover() {
        throw new UnsupportedOperationException("Not yet implemented!");
    }


    /**
     * Relies on ErrorCode's toString; for example, code E and message "m" give "[E] m".
     */
    private static String createMessageWithErrorCode(ErrorCode pErrorCode, String pMessage) {
        return new StringBuilder()
                .append("[")
                .append(pErrorCode)
                .append("] ")
                .append(pMessage)
                .toString();
    }
    
    /**
     * For example, "disk {} full" becomes "[{}] disk {} full", so the first argument must be the
     * error code and the caller's arguments fill the following placeholders.
     */
    private static String createFormatStringWithErrorCodePrefix(String pFormat) {
        return new StringBuilder()
                .append("[{}] ")
                .append(pFormat)
                .toString();
    }

    @Override
    public void debug(String pFormat, Object pArg1) {
        aLogger.debug(pFormat, pArg1);
    }
    @Override
    public void debug(String pFormat, Object pArg1, Object pArg2) {
        aLogger.debug(pFormat, pArg1, pArg2);
    }
    @Override
    public void debug(String pFormat, Object... pArgs) {
        aLogger.debug(pFormat, pArgs);
    }
    @Override
    public void debug(String pMessage, Throwable pThrowable) {
       aLogger.debug(pMessage + getStackTraceAsString(pThrowable));
    }
    @Override
    public void info(String pFormat, Object pArg1) {
        aLogger.info(pFormat, pArg1);
    }
    @Override
    public void info(String pFormat, Object pArg1, Object pArg2) {
        aLogger.info(pFormat, pArg1, pArg2);
    }
    @Override
    public void info(String pFormat, Object... pArgs) {
        aLogger.info(pFormat, pArgs);
    }
    @Override
    public void info(String pMessage, Throwable pThrowable) {
        aLogger.info(pMessage, pThrowable);
    }
    @Override
    public void warn(String pMessage) {
        aLogger.warn(pMessage);
    }
    @Override
    public void warn(String pMessage, Throwable pThrowable) {
        aLogger.warn(pMessage, pThrowable);
    }

    @Override
    public void warn(ErrorCode pErrorCode, String pFormat, Object pArg1) {
        aLogger.warn(createFormatStringWithErrorCodePrefix(pFormat), pErrorCode, pArg1);
    }

    @Override
    public void warn(ErrorCode pErrorCode, String pFormat, Object pArg1, Object pArg2) {
        aLogger.warn(createFormatStringWithErrorCodePrefix(pFormat), pErrorCode, pArg1, pArg2);
    }

    @Override
    public void warn(ErrorCode pErrorCode, String pFormat, Object... pParams) {
        // prependErrorCode shifts the arguments so that the code fills the added first
        // placeholder.
        aLogger.warn(createFormatStringWithErrorCodePrefix(pFormat), prependErrorCode(pErrorCode, pParams));
    }

    @Override
    public void error(ErrorCode pErrorCode, String pFormat, Object pArg1) {
        LoggingHandler.getErrorCodeCounter().add(pErrorCode);
        aLogger.error(createFormatStringWithErrorCodePrefix(pFormat), pErrorCode, pArg1);
    }

    @Override
    public void error(ErrorCode pErrorCode, String pFormat, Object pArg1, Object pArg2) {
        LoggingHandler.getErrorCodeCounter().add(pErrorCode);
        aLogger.error(createFormatStringWithErrorCodePrefix(pFormat), pErrorCode, pArg1, pArg2);
    }

    @Override
    public void error(ErrorCode pErrorCode, String pFormat, Object... pArgs) {
        LoggingHandler.getErrorCodeCounter().add(pErrorCode);
        aLogger.error(createFormatStringWithErrorCodePrefix(pFormat), prependErrorCode(pErrorCode, pArgs));
    }

    /**
     * Copies into a new array that is one longer; {a, b} becomes {code, a, b}, and an empty array
     * gives {code}.
     */
    private static Object[] prependErrorCode(ErrorCode pErrorCode, Object[] pArgs) {
        Object[] args = new Object[pArgs.length + 1];
        args[0] = pErrorCode;
        System.arraycopy(pArgs, 0, args, 1, pArgs.length);
        return args;
    }


    @Override
    public void bindToSession(String pSessionID) {
        // This message is logged before the MDC is changed, so it still carries the thread's
        // previous session, if any.
        aLogger.info("Binding current thread " + Thread.currentThread().getName() + " to session with ID: "
                + pSessionID);
        // MDC values belong to the current thread, and the binding stays until
        // removeSessionBindings or another bind overwrites the key.
        MDC.put("session", pSessionID);
    }

    @Override
    public Optional<String> getSession() {
        // MDC.get gives null when the thread has no binding, which becomes an empty Optional.
        String pSessionId = MDC.get("session");
        aLogger.info("Getting session id: " + pSessionId + " for current thread: " + Thread.currentThread().getName());
        return Optional.ofNullable(pSessionId);
    }

    @Override
    public void removeSessionBindings() {
        // Logged before the removal, so this last message still carries the old session and is
        // kept by TrackingLogHandler.
        aLogger.info("Removing any session bindings for current thread " + Thread.currentThread().getName());
        MDC.remove("session");
    }

    @Override
    public void bindToAllSessions() {
        // Unlike bindToSession, the key is set first, so the announcement itself is tagged "ALL".
        MDC.put("session", SESSION_ALL);
        aLogger.info("Binding current thread " + Thread.currentThread().getName() + " to all sessions.");

    }

    @Override
    public void debug(EmmaMarker pMarker, String pMsg) {
        // The marker is looked up by the enum constant's name. TrackingLogHandler keeps events
        // whose marker name matches its "DEVICE_REMOVED" marker even when they have no session.
        aLogger.debug(MarkerFactory.getMarker(pMarker.name()), pMsg);
    }
    
    @Override
    public void info(EmmaMarker pMarker, String pMsg) {
        aLogger.info(MarkerFactory.getMarker(pMarker.name()), pMsg);
    }

    @Override
    public void error(EmmaMarker pMarker, String pMsg) {
        aLogger.error(MarkerFactory.getMarker(pMarker.name()), pMsg);
    }

    @Override
    public void warn(EmmaMarker pMarker, String pMsg) {
        aLogger.warn(MarkerFactory.getMarker(pMarker.name()), pMsg);
    }

    /**
     * Reports the exit state of the flash process to the log viewer.
     *
     * The exit state is put into the MDC under an additional key only for this one message and
     * removed again right afterwards, so that later log events do not carry it.
     *
     * @param pExitState the exit state that should be reported.
     */
    @Override
    public void reportSessionExitState(String pExitState) {
        String sessionExitStateKey = "sessionExitState";
        MDC.put(sessionExitStateKey, pExitState);
        aLogger.info("Reporting " + pExitState + " flash exit state to log viewer.");
        MDC.remove(sessionExitStateKey);
    }



    /**
     * A null throwable adds nothing, so the message is logged unchanged; otherwise the printed
     * trace follows a "Stack trace:" header on a new line.
     */
    private String getStackTraceAsString(Throwable pThrowable) {
        try {
            if (pThrowable == null) {
                return "";
            }
            // Try-with-resources closes both writers; StringWriter.close declares IOException,
            // which is why a catch is required.
            try (StringWriter stringWriter = new StringWriter();
                 PrintWriter printWriter = new PrintWriter(stringWriter)) {
                pThrowable.printStackTrace(printWriter);
                return "\nStack trace:\n" + stringWriter.toString();
            } catch (IOException e) {
                // Calls this adapter's own warn, which passes the throwable to the logger instead
                // of coming back here.
                warn("IOException when trying to print stack trace", e);
                return "";
            }
        } catch (Throwable e) {
            throw e;
        }
    }
}
