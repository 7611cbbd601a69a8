package com.sonyericsson.cs.generic.util;

/**
 * Describes an exception and its causes in one line, for messages and the log.
 */
public final class ExceptionFormatter {

    private ExceptionFormatter() {
    }

    /**
     * @param throwable the exception
     * @return its class and message, followed by those of each cause
     */
    public static String format(Throwable throwable) {
        StringBuilder text = new StringBuilder(String.valueOf(throwable));
        if (throwable != null) {
            for (Throwable cause = throwable.getCause(); cause != null && cause != throwable; cause = cause
                .getCause()) {
                text.append("; caused by ").append(cause);
                throwable = cause;
            }
        }
        return text.toString();
    }
}
