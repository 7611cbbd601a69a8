package com.sonyericsson.cs.logging;

import com.sonyericsson.cs.generic.j.a;
import com.sonyericsson.cs.logging.log4jExtension.LogConfiguration;

/**
 * MBean to interface with.
 */
@a
public class LogManager implements LogManagerMBean {

	/**
	 * Sets up logging before the first logger is made: LoggingHandler loads the log4j 2
	 * configuration with the log preferences.
	 *
	 * @param configuration the set-up to apply
	 */
	public static void configure(LogConfiguration configuration) {
		LoggingHandler.init();
	}

	/**
	 * @return a logger named after the calling class
	 */
	public static Logger getLogger() {
		return new Logger(LoggingHandler.createLogger(LoggerFactory.callerClassName()));
	}

	@Override
	public void dump() {
		com.sonyericsson.cs.logging.log4jExtension.BufferAppender.getInstance().dump();
	}

	/**
	 * Gets the current log level.
	 *
	 * @return log level string
	 */
	@Override
	public String getLevel() {
		return com.sonyericsson.cs.logging.log4jExtension.BufferAppender.getInstance().getBufferLevel().toString();
	}

	/**
	 * Sets the log level.
	 *
	 * @param level log level string
	 */
	@Override
	public void setLevel(String level) {
		// The string is converted first, so if that conversion throws, the call below never runs
		// and nothing is set.
		Level logLevel = Level.toLevel(level);
		com.sonyericsson.cs.logging.log4jExtension.BufferAppender.getInstance().setBufferLevel(logLevel);
	}
}
