package com.sonyericsson.cs.logging.mbean;

/**
 * Standard MBean naming: the interface name is the implementing class name plus MBean.
 */
public interface LogManagerMBean {

    /**
     * Dump current in memory log to file.
     */
    void dump();

    /**
     * Set log level of in memory logging.
     *
     * @param aLogLevelName - String
     */
	void setLevel(String aLogLevelName);

	/**
	 * Get current log level of in memory logging.
	 *
	 * @return - String
	 */
	String getLevel();

}
