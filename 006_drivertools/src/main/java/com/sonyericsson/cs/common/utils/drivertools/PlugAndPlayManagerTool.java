package com.sonyericsson.cs.common.utils.drivertools;

/**
 * Interface that provides a method for determining if there has been new devices installed. Must be provided a wait time for waiting for
 * installed events.
 */
public interface PlugAndPlayManagerTool {

	/**
	 * Methods used for detecting if there has been new driver installations.
	 * 
	 * @param msToWaitForInstallEvent number of milliseconds to wait for install events.
	 * @return true if new install events has been detected, otherwise false.
	 * @throws InterruptedException if thread is interrupted while waiting for event.
	 */
	boolean pendingInstallEvents(final long msToWaitForInstallEvent) throws InterruptedException;

}
