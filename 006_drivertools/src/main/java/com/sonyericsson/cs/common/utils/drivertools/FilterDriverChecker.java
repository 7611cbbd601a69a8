package com.sonyericsson.cs.common.utils.drivertools;

/**
 * Interface that provides basic functionality for checking filter drivers presence and their device instance's state.
 */
public interface FilterDriverChecker {

	/**
	 * Check all device instances matching the search criterias for a present upper filter driver.
	 * 
	 * @return true if all device instances matching the search criteria contains the filter driver, otherwise false.
	 */
	boolean filterDriverIsPresentOnAllDeviceInstances();

	/**
	 * Check all device instances specified by the search criterias if they contains a filter driver and need reboot.
	 * 
	 * @return true if any affected device instance has a filter driver that needs reboot, otherwise false.
	 */
	boolean anyAffectedDeviceInstanceWithFilterDriverNeedsReboot();

	/**
	 * Check all device instances specified by the search criterias that lack the filter driver if they need reboot.
	 * 
	 * @return true if any affected device instance stating that it needs a reboot have been found, otherwise false.
	 */
	boolean anyAffectedDeviceInstanceWithoutFilterDriverNeedsReboot();

}
