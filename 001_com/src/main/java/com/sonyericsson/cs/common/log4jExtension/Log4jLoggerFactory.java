package com.sonyericsson.cs.common.log4jExtension;

import com.sonyericsson.cs.common.config.LoggerFactory;
import com.sonyericsson.cs.common.config.Logger2;

/**
 * Factory for Log4jLogger instances.
 *
 */
final class Log4jLoggerFactory implements LoggerFactory {

    @Override
    public Logger2 getNamedLogger(String domain) {
        Logger2 logger = Log4jLogger.getLogger(domain);
        return logger;
    }

    @Override
    public Logger2 getDefaultLogger() {
        // Get the stack trace.
        StackTraceElement[] stack = (new Throwable()).getStackTrace();
        // stack[0] is this method, stack[1] is its caller and stack[2] is the
        // class that asked that caller for a logger.
        String name = stack[2].getClassName();
        Logger2 logger = Log4jLogger.getLogger(name);
        return logger;
    }
}
