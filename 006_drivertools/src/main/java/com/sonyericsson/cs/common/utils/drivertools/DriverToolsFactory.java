package com.sonyericsson.cs.common.utils.drivertools;

import com.sonyericsson.cs.common.utils.drivertools.DeviceInstanceTool.DeviceInstanceMatchMethod;
import com.sonyericsson.cs.common.utils.drivertools.DeviceInstanceTool.DeviceInstanceState;
import com.sonyericsson.cs.common.utils.drivertools.implementation.AbstractDriverTool;
import com.sonyericsson.cs.common.utils.drivertools.implementation.DriverFileResolver;
import com.sonyericsson.cs.common.utils.drivertools.implementation.DriverUpdater;
import com.sonyericsson.cs.common.utils.drivertools.implementation.InstallInfoFilterDriverChecker;
import com.sonyericsson.cs.common.utils.drivertools.implementation.NonAdminDeviceInstanceToolImpl;
import com.sonyericsson.cs.common.utils.drivertools.implementation.PlugAndPlayManagerImpl;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;

/**
 * This is the main interface used to get access to the various driver related utility classes.
 */
public class DriverToolsFactory {

	/**
	 * Log messages and the lock name, stored scrambled and decoded once on class load.
	 */
	private static final String[] STRINGS;

	static {
		String[] encoded = { "", "", "" };
		STRINGS = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int position = 0;
			while (position < chars.length) {
				int mask;
				switch (position % 5) {
				case 0:
					mask = 20;
					break;
				case 1:
					mask = 39;
					break;
				case 2:
					mask = 82;
					break;
				case 3:
					mask = 64;
					break;
				default:
					mask = 37;
					break;
				}
				chars[position] = (char) (chars[position] ^ mask);
				position++;
			}
			STRINGS[index] = new String(chars).intern();
		}
	}

	/**
	 * Private logger handler.
	 */
	private static Logger aLogger = LoggerFactory.getLogger();

	/**
	 * Holds the implementation serving both as device instance tool and plug and play manager tool.
	 */
	private static PlugAndPlayManagerImpl aDeviceInstanceToolAndPlugAndPlayManagerImplementation = null;

	/**
	 * Holds device instance tool implementation for non admin installation.
	 */
	private static NonAdminDeviceInstanceToolImpl aNonAdminDeviceInstanceToolImplementation = null;

	/**
	 * Method used to create an implementation of the DeviceInstanceTool interface. The implementation is created once and then reused.
	 * 
	 * @param nonAdminInstaller is non admin installer used.
	 * @return implementation of the DeviceInstanceTool interface.
	 */
	private static DeviceInstanceTool getDeviceInstanceToolImplementation(final boolean nonAdminInstaller) {
		// The lock is an interned string shared by all lazy creations in this class.
		synchronized (STRINGS[1]) {
			AbstractDriverTool deviceInstanceTool = null;
			if (nonAdminInstaller) {
				aLogger.debug(STRINGS[0]);
				if (aNonAdminDeviceInstanceToolImplementation == null) {
					aNonAdminDeviceInstanceToolImplementation = new NonAdminDeviceInstanceToolImpl();
				}
				deviceInstanceTool = aNonAdminDeviceInstanceToolImplementation;
			} else {
				aLogger.debug(STRINGS[2]);
				if (aDeviceInstanceToolAndPlugAndPlayManagerImplementation == null) {
					aDeviceInstanceToolAndPlugAndPlayManagerImplementation = new PlugAndPlayManagerImpl();
				}
				deviceInstanceTool = aDeviceInstanceToolAndPlugAndPlayManagerImplementation;
			}
			return deviceInstanceTool;
		}
	}

	/**
	 * Method used to create an implementation of the PlugAndPlayManagerTool interface.
	 * 
	 * @return implementation of the PlugAndPlayManagerTool interface.
	 */
	private static PlugAndPlayManagerTool getPlugAndPlayImplementation() {
		synchronized (STRINGS[1]) {
			if (aDeviceInstanceToolAndPlugAndPlayManagerImplementation == null) {
				aDeviceInstanceToolAndPlugAndPlayManagerImplementation = new PlugAndPlayManagerImpl();
			}
			return aDeviceInstanceToolAndPlugAndPlayManagerImplementation;
		}
	}

	/**
	 * This returns a class implementing the DeviceInstanceTool. It can be used to install new drivers and get information about installed
	 * device instances.
	 */
	public static DeviceInstanceTool getDeviceInstancesTool(final boolean nonAdminInstaller) {
		return getDeviceInstanceToolImplementation(nonAdminInstaller);
	}

	/**
	 * This returns a class implementing the PlugAndPlayManagerTool interface. This interface can be used to monitor installations of new
	 * drivers.
	 * 
	 * @return a class implementing the PlugAndPlayManagerTool interface.
	 */
	public static PlugAndPlayManagerTool getPlugAndPlayManagerTool() {
		return getPlugAndPlayImplementation();
	}

	/**
	 * This returns a driver updater that can be used to update drivers.
	 * 
	 * @param driverInstallInfo the characteristic of the driver in question.
	 * @param outputDirectory directory used by the updater for its driver files.
	 */
	public static Runnable getDriverUpdater(final DriverInstallPackInfo driverInstallInfo,
	                                        final String outputDirectory) {
		return new DriverUpdater(driverInstallInfo, DriverFileResolver.resolve(outputDirectory));
	}

	/**
	 * This returns a FilterDriverChecker that can be used to evaluate if the specified filter driver is used by a device instances matched
	 * against the suppiled information.
	 * 
	 * @param nonAdminInstaller the installer being non admin or not.
	 * @param hardwareIdToBeChecked hardwareId to be used when matching against present device instances.
	 * @param matchUpperFilterDriver the upper filter driver to be evaluated by the FilterDriverChecker.
	 */
	public static FilterDriverChecker getUpperFilterDriverChecker(final boolean nonAdminInstaller,
	                                                              final String hardwareIdToBeChecked,
	                                                              final String matchUpperFilterDriver) {
		DriverInstallInfo [] installInfos =
		    getDeviceInstancesTool(nonAdminInstaller).discoverDriversFor(hardwareIdToBeChecked,
		        DeviceInstanceMatchMethod.MATCH_ON_DEVICE_ID, DeviceInstanceState.PRESENT);
		return new InstallInfoFilterDriverChecker(installInfos, matchUpperFilterDriver);
	}

}
