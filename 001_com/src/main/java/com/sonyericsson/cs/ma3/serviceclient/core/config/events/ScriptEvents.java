/*
 * Each public method hands on to one of four builders: logStart, logSuccess, logFailure or
 * logException. A builder makes the text from the simple class name of the method object, which is
 * empty when that object is null. Start and success texts go to logDebug. Failure texts go to
 * logVerbose with their event code, and also with the cause for the exception form. The context is
 * used only when it is a TagProvider; otherwise the untagged overload of the logger is called.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.config.events;

import com.sonyericsson.cs.common.config.EventCode;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;

/**
 * Logs what the script methods report while a script runs: a method started (with its parameters),
 * succeeded, failed (with an event code and a text) or failed on an exception. The run's context tags
 * the entries when it carries tags.
 * <p>
 * The methods call these four events under several names; each name hands on to its event.
 */
public final class ScriptEvents {

    /**
     * The class has only static methods, so it is never instantiated.
     */
    private ScriptEvents() {
    }

    // ---- a method started ----

    public static void logStart(Logger2 log, Object method, Object params, Object context) {
        // For a method object of a class named Foo and params "[1]", the text is "Foo started:
        // [1]". A null params becomes "Foo started: null" through string concatenation.
        String text = name(method) + " started: " + params;
        // Any other context, null included, logs without tags.
        if (context instanceof TagProvider) {
            log.logDebug(text, (TagProvider) context);
        } else {
            log.logDebug(text);
        }
    }

    /**
     * This method and the eight below it forward unchanged to logStart; they differ only in name.
     */
    public static void logStarted(Logger2 log, Object method, Object params, Object context) {
        logStart(log, method, params, context);
    }

    public static void reportStarted(Logger2 log, Object method, Object params, Object context) {
        logStart(log, method, params, context);
    }

    public static void methodStarted(Logger2 log, Object method, Object params, Object context) {
        logStart(log, method, params, context);
    }

    public static void fireMethodCalled(Logger2 log, Object method, Object params, Object context) {
        logStart(log, method, params, context);
    }

    public static void addStartEvent(Logger2 log, Object method, Object params, Object context) {
        logStart(log, method, params, context);
    }

    public static void logStartMethod(Logger2 log, Object method, Object params, Object context) {
        logStart(log, method, params, context);
    }

    public static void logCommand(Logger2 log, Object method, Object params, Object context) {
        logStart(log, method, params, context);
    }

    public static void logEvent(Logger2 log, Object method, Object params, Object context) {
        logStart(log, method, params, context);
    }

    /**
     * The four-argument report is the start event. The three-, five- and six-argument reports
     * below pick the success, failure and exception events, so the argument count alone selects
     * which event is logged.
     */
    public static void report(Logger2 log, Object method, Object params, Object context) {
        logStart(log, method, params, context);
    }

    // ---- a method succeeded ----

    public static void logSuccess(Logger2 log, Object method, Object context) {
        // With a null method the text is " succeeded", with a leading space, because name returns
        // "".
        String text = name(method) + " succeeded";
        if (context instanceof TagProvider) {
            log.logDebug(text, (TagProvider) context);
        } else {
            log.logDebug(text);
        }
    }

    /**
     * This method and the eight below it forward unchanged to logSuccess.
     */
    public static void logEnd(Logger2 log, Object method, Object context) {
        logSuccess(log, method, context);
    }

    public static void logFinished(Logger2 log, Object method, Object context) {
        logSuccess(log, method, context);
    }

    public static void logFinishMethod(Logger2 log, Object method, Object context) {
        logSuccess(log, method, context);
    }

    public static void logCommandSuccess(Logger2 log, Object method, Object context) {
        logSuccess(log, method, context);
    }

    public static void reportSuccess(Logger2 log, Object method, Object context) {
        logSuccess(log, method, context);
    }

    public static void methodSucceeded(Logger2 log, Object method, Object context) {
        logSuccess(log, method, context);
    }

    public static void fireMethodDone(Logger2 log, Object method, Object context) {
        logSuccess(log, method, context);
    }

    public static void addSuccessEvent(Logger2 log, Object method, Object context) {
        logSuccess(log, method, context);
    }

    public static void report(Logger2 log, Object method, Object context) {
        logSuccess(log, method, context);
    }

    // ---- a method failed ----

    public static void logFailure(Logger2 log, EventCode code, Object method, String message, Object context) {
        // Failures are logged at verbose level together with the code. A null message gives "Foo:
        // null".
        String text = name(method) + ": " + message;
        if (context instanceof TagProvider) {
            log.logVerbose(code, text, (TagProvider) context);
        } else {
            log.logVerbose(code, text);
        }
    }

    /**
     * This method and the six below it forward unchanged to this five-argument logFailure.
     */
    public static void logFailed(Logger2 log, EventCode code, Object method, String message, Object context) {
        logFailure(log, code, method, message, context);
    }

    /**
     * logError is also overloaded with a Throwable parameter; passing a cause selects the
     * exception event instead of this one.
     */
    public static void logError(Logger2 log, EventCode code, Object method, String message, Object context) {
        logFailure(log, code, method, message, context);
    }

    public static void reportError(Logger2 log, EventCode code, Object method, String message, Object context) {
        logFailure(log, code, method, message, context);
    }

    public static void methodFailed(Logger2 log, EventCode code, Object method, String message, Object context) {
        logFailure(log, code, method, message, context);
    }

    public static void fireMethodFailed(Logger2 log, EventCode code, Object method, String message, Object context) {
        logFailure(log, code, method, message, context);
    }

    public static void addErrorEvent(Logger2 log, EventCode code, Object method, String message, Object context) {
        logFailure(log, code, method, message, context);
    }

    public static void report(Logger2 log, EventCode code, Object method, String message, Object context) {
        logFailure(log, code, method, message, context);
    }

    // ---- a method failed on an exception ----

    public static void logException(Logger2 log, EventCode code, Object method, String message, Throwable cause,
            Object context) {
        // The text is built the same way as in logFailure, and the cause goes to the logger as a
        // separate argument.
        String text = name(method) + ": " + message;
        if (context instanceof TagProvider) {
            log.logVerbose(code, text, cause, (TagProvider) context);
        } else {
            log.logVerbose(code, text, cause);
        }
    }

    /**
     * This method and the four below it forward unchanged to logException. Note that logFailure
     * with a cause is the exception form, not the plain failure form.
     */
    public static void logError(Logger2 log, EventCode code, Object method, String message, Throwable cause,
            Object context) {
        logException(log, code, method, message, cause, context);
    }

    public static void logFailure(Logger2 log, EventCode code, Object method, String message, Throwable cause,
            Object context) {
        logException(log, code, method, message, cause, context);
    }

    public static void methodError(Logger2 log, EventCode code, Object method, String message, Throwable cause,
            Object context) {
        logException(log, code, method, message, cause, context);
    }

    public static void fireMethodException(Logger2 log, EventCode code, Object method, String message,
            Throwable cause, Object context) {
        logException(log, code, method, message, cause, context);
    }

    public static void report(Logger2 log, EventCode code, Object method, String message, Throwable cause,
            Object context) {
        logException(log, code, method, message, cause, context);
    }

    private static String name(Object method) {
        // getSimpleName returns "" for an anonymous class, so such a method object gives texts
        // that start with " started", " succeeded" or ": ".
        return method == null ? "" : method.getClass().getSimpleName();
    }
}
