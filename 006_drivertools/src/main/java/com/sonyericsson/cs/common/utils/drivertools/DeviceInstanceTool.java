package com.sonyericsson.cs.common.utils.drivertools;

/**
 * Interface for a class that can do various tasks related to driver installations, finding installed device instances and clean up removed
 * device instances. All methods here use strings as input arguments and return arrays of information objects.
 */
public interface DeviceInstanceTool {

	/**
	 * What a device instance is matched on.
	 */
	enum DeviceInstanceMatchMethod {
		MATCH_ON_DEVICE_ID, MATCH_ON_HARDWARE_ID, MATCH_ON_HARDWARE_ID_SUBSTRING, MATCH_ON_REGISTRY_PROPERTY_SUBSTRING
	}

	/**
	 * Which device instances are matched: present ones, removed ones or both.
	 */
	enum DeviceInstanceState {
		PRESENT, NON_PRESENT, PRESENT_OR_NON_PRESENT
	}

	/**
	 * Interface value to be used with query state for a devnode to indicate that a restart is required after installation of new drivers.
	 */
	int DN_NEED_RESTART = 0x00000100;

	/**
	 * Wait time in seconds to wait for installations of drivers to finish.
	 */
	int SECONDS_TO_WAIT_FOR_DRIVER_INSTALL = 180;

	/**
	 * Installs new drivers and register them to a device instance.
	 * 
	 * @param infFilePath inf-file containing the information about new driver.
	 * @param hardwareId the hardware id - which drivers we want to install.
	 * @return a result code of the installation.
	 */
	int installDrivers(final String infFilePath, final String hardwareId);

	/**
	 * Finds all device instances tagged with provided hardware ids.
	 * 
	 * @param hardwareIds hardware identifications (hardware ids or compatible ids) to match device instances on.
	 * @param matchMethod method matching device instances.
	 * @param deviceInstancePresence indicates which device instances will be counted.
	 * @return the number of device instances found.
	 */
	int countDeviceInstances(final String[] hardwareIds,
	                         final DeviceInstanceMatchMethod matchMethod,
	                         final DeviceInstanceState deviceInstancePresence);

	/**
	 * Removes all device instances tagged with provided hardware ids.
	 * 
	 * @param hardwareIds hardware identifications (hardware ids or compatible ids) to match device instances on.
	 * @param matchMethod method matching device instances.
	 * @param presenceToBeRemoved indicates which device instances should be removed.
	 * @param tool callback interface instance that is used to report device instances that have been removed.
	 * @return the number of device instances removed.
	 */
	int removeDeviceInstances(final String[] hardwareIds,
	                          final DeviceInstanceMatchMethod matchMethod,
	                          final DeviceInstanceState presenceToBeRemoved,
	                          final DeviceInstanceCleanupCallback tool);

	/**
	 * Similar method as {@link #countDeviceInstances(String[], DeviceInstanceMatchMethod, DeviceInstanceState)} where instead of a String
	 * array holding hardware ids, an array of {@link NetworkDeviceInstanceCleanUp} is used.
	 * 
	 * @param hardwareIdCleanUp hardware id clean up information here used to count device instances.
	 * @param matchMethod method matching device instances.
	 * @param deviceInstancePresence indicates which device instances will be counted.
	 * @return number of device instances found.
	 */
	int countDeviceInstances(final NetworkDeviceInstanceCleanUp[] hardwareIdCleanUp,
	                         final DeviceInstanceMatchMethod matchMethod,
	                         final DeviceInstanceState deviceInstancePresence);

	/**
	 * Similar method as {@link #removeDeviceInstances(String[], DeviceInstanceMatchMethod, DeviceInstanceState, DeviceInstanceCleanupCallback)}
	 * where instead of a String array holding hardware ids, an array of {@link NetworkDeviceInstanceCleanUp} is used.
	 * 
	 * @param hardwareIdCleanUp hardware id clean up information here used to remove device instances.
	 * @param matchMethod method matching device instances.
	 * @param presenceToBeRemoved indicates which device instances should be removed.
	 * @param tool callback interface instance that is used to report device instances that have been removed.
	 * @return number of device instances that were removed.
	 */
	int removeDeviceInstances(final NetworkDeviceInstanceCleanUp[] hardwareIdCleanUp,
	                          final DeviceInstanceMatchMethod matchMethod,
	                          final DeviceInstanceState presenceToBeRemoved,
	                          final DeviceInstanceCleanupCallback tool);

	/**
	 * Method used to find driver install info for all devices tagged with provided hardware id.
	 * 
	 * @param hardwareId the hardware id (or compatible id) - which devices we want to find driver info for.
	 * @param matchMethod the method used to match devices.
	 * @param deviceInstanceFlags indicates which device instances will be found.
	 * @return array of DriverInstallInfo (see {@link DriverInstallInfo} for details).
	 */
	DriverInstallInfo[] discoverDriversFor(final String hardwareId,
	                                       final DeviceInstanceMatchMethod matchMethod,
	                                       final DeviceInstanceState deviceInstanceFlags);

	/**
	 * This method can be used to break the search when counting, removing or discovering device drivers.
	 */
	void setAbortCleanup(final boolean valueToSet);

}
