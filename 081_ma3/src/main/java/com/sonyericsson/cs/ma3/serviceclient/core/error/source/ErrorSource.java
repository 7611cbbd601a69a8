package com.sonyericsson.cs.ma3.serviceclient.core.error.source;

/**
 * The place in the code where an error of a service arose: the class, method and line that asked for it.
 */
public final class ErrorSource {

    private final StackTraceElement location;

    private ErrorSource(final StackTraceElement location) {
        this.location = location;
    }

    /**
     * @return the source of an error raised by the caller of this method
     */
    public static ErrorSource current() {
        final StackTraceElement[] stack = new Throwable().getStackTrace();
        return new ErrorSource(stack.length > 1 ? stack[1] : null);
    }

    @Override
    public String toString() {
        return String.valueOf(location);
    }
}
