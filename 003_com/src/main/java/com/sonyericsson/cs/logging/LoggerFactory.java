package com.sonyericsson.cs.logging;

/**
 * Creates the {@link Logger} of a class.
 */
public final class LoggerFactory {

    private LoggerFactory() {
    }

    /**
     * Creates a logger named after the calling class.
     *
     * @return the logger
     */
    public static Logger getLogger() {
        return new Logger(LoggingHandler.createLogger(callerClassName()));
    }

    /**
     * Creates a logger named after the calling class.
     *
     * @return the logger
     */
    public static Logger getInstance() {
        return new Logger(LoggingHandler.createLogger(callerClassName()));
    }

    /**
     * @return the name of the first class on the stack that is not one of the logger factories
     */
    static String callerClassName() {
        return StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).walk(pFrames -> pFrames
            .map(StackWalker.StackFrame::getDeclaringClass)
            .filter(pClass -> pClass != LoggerFactory.class && pClass != LoggerProvider.class
                && pClass != EventLoggerFactory.class && pClass != LogWriterFactory.class
                && pClass != LogManager.class)
            .findFirst().map(Class::getName).orElse(LoggerFactory.class.getName()));
    }
}
