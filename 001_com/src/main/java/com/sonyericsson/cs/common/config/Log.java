/*
 * Hands out Logger2 instances from a static LoggerFactory, set by setFactory and shared by all
 * callers. While no factory is set, it returns one NullLogger, created on first request and then
 * reused, so logging is silent. getLogger(name) applies this fallback only while
 * EventCodes.debugFlag is 0; at any other value it always asks the factory, which must then be
 * set.
 */
package com.sonyericsson.cs.common.config;

public class Log {

    /**
     * Factory supplying named and default loggers
     */
    private static LoggerFactory factory = null;

    private static NullLogger defaultLogger = null;

    /**
     * Overwrite the logger factory instance
     * @param factory instance to become the logger factory instance
     */
    public static void setFactory(LoggerFactory factory) {
        // Replaces any earlier factory; passing null sends callers back to the NullLogger
        // fallback.
        Log.factory = factory;
    }

    public void setFactoryInstance(LoggerFactory factory) {
        setFactory(factory);
    }

    public static Logger2 getLogger(String name) {
        // At a nonzero flag neither null check runs, so the factory is called even when none is
        // set.
        if (EventCodes.debugFlag == 0) {
            if (Log.factory == null) {
                if (EventCodes.debugFlag == 0) {
                    if (Log.defaultLogger == null) {
                        Log.defaultLogger = new NullLogger();
                    }
                }
                return Log.defaultLogger;
            }
        }
        return Log.factory.getNamedLogger(name);
    }

    public static Logger2 getDefaultLogger() {
        if (factory == null) {
            if (Log.defaultLogger == null) {
                Log.defaultLogger = new NullLogger();
            }
            return Log.defaultLogger;
        } else {
            return factory.getDefaultLogger();
        }
    }

    public static Logger2 getLogger() {
        return getDefaultLogger();
    }

    /**
     * Developer mode flag.
     */
    public static boolean debugMode = false;

    // Further opaque flags that callers read and flip
    public static boolean enabled;
    public static boolean debugFlag;
    public static boolean flag;
    public static boolean controlState;
    public static boolean toggle;
    public static boolean flipGuard;
    public static boolean debugEnabled;
    public static boolean debug;
    public static boolean debugWriteParams;

}
