package com.sonyericsson.cs.common.utils.drivertools;

/**
 * Callback interface for clean up related method in DeviceInstanceTool.
 */
public interface DeviceInstanceCleanupCallback {

	/**
	 * Callback to notify user about the number of device instances that have been removed.
	 * 
	 * @param nbrRemoved number of device instances that were removed
	 */
	void numberOfDeviceInstancesRemoved(int nbrRemoved);

}
