package com.sonyericsson.cs.common.utils.drivertools;

/**
 * This class represents the driver info that is gathered from the device and the driver file that will be used for updates.
 */
public class DriverInstallPackInfo {

	/**
	 * Class wrapping the driver info of this device.
	 */
	private final DriverInfo aDriverInfo;

	/**
	 * Filename of the inf file that will perform the driver update.
	 */
	private final String aFileName;

	/**
	 * @param driverDescription The description of the driver
	 * @param providerName The name of the driver provider
	 * @param mfgName The name of the device manufactor
	 * @param fileName The filename of a file containing drivers that should be used to update the driver.
	 */
	public DriverInstallPackInfo(final String driverDescription,
	                             final String providerName,
	                             final String mfgName,
	                             final String fileName) {
		aDriverInfo = new DriverInfo(driverDescription, providerName, mfgName);
		aFileName = fileName;
	}

	/**
	 * @return The driver info of this device.
	 */
	public DriverInfo getDriverInfo() {
		return aDriverInfo;
	}

	/**
	 * @return The file name of a file containing drivers that should be used to update the driver.
	 */
	public String getDriverFileName() {
		return aFileName;
	}

}
