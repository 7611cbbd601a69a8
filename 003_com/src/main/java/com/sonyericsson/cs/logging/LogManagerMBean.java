package com.sonyericsson.cs.logging;

import com.sonyericsson.cs.generic.j.a;

/**
 * MBean interface.
 */
@a
public interface LogManagerMBean {
	/**
	 * Triggers a log dump.
	 */
	public void dump();

	/**
	 * Sets the log level.
	 *
	 * @param name name of the log level
	 */
	public void setLevel(String name);

	/**
	 * Gets the log level.
	 *
	 * @return name of the log level
	 */
	public String getLevel();
}
