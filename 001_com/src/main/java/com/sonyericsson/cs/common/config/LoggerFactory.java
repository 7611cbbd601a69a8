package com.sonyericsson.cs.common.config;

public interface LoggerFactory {

    /**
     * Method to retrieve a named logger instance.
     * @param name identifying the requested logger
     * @return an instance of the requested logger
     */
    public Logger2 getNamedLogger(String name);

    /**
     * Method that will return the default Logger.
     * @return an instance of the default logger
     */
    public Logger2 getDefaultLogger();

}
