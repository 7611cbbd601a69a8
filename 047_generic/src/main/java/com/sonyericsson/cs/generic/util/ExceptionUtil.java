package com.sonyericsson.cs.generic.util;

/**
 * Describes exceptions for messages and the log.
 */
public final class ExceptionUtil {

    private ExceptionUtil() {
    }

    /**
     * @param throwable the exception
     * @return its class and message, followed by those of each cause
     */
    public static String describe(Throwable throwable) {
        return ExceptionFormatter.format(throwable);
    }

    /**
     * @param throwable the exception
     * @return its class and message, followed by those of each cause
     */
    public static String getDescription(Throwable throwable) {
        return ExceptionFormatter.format(throwable);
    }
}
