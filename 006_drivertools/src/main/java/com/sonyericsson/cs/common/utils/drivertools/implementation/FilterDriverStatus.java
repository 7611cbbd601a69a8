/*
 * Checks, through a shared checker built by the constructor, whether the upper filter driver sits
 * on every device instance and whether any instance carrying it needs a reboot, logging one
 * message per outcome. Construct an instance before calling either check, since the checker starts
 * null.
 */
package com.sonyericsson.cs.common.utils.drivertools.implementation;

import com.sonyericsson.cs.common.utils.drivertools.DriverToolsFactory;
import com.sonyericsson.cs.common.utils.drivertools.FilterDriverChecker;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerProvider;

public class FilterDriverStatus {

	private static Logger logger = LoggerProvider.getLogger();
	/**
	 * Static, so each construction replaces the checker used by all instances.
	 */
	private static FilterDriverChecker driverChecker = null;

	// Decoded once when the class is loaded.
	private static final String[] strings = new String[]{
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString("")
	};

	public FilterDriverStatus() {
		// Entries 2 and 3 configure the checker, while entries 4/5 and 0/1 are the log messages of
		// the two checks.
		driverChecker = DriverToolsFactory.getUpperFilterDriverChecker(
				com.sonyericsson.cs.ma3.common.drivers.DriverSupport.getDriverTools(),
				strings[2],
				strings[3]);
	}

	/**
	 * XORs each character with a key that repeats every five positions; for example index 7 gives
	 * 7 % 5 = 2, so key 94.
	 */
	private static String decodeString(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 25;
					break;
				case 1:
					key = 4;
					break;
				case 2:
					key = 94;
					break;
				case 3:
					key = 61;
					break;
				default:
					key = 51;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public boolean verifyFilterDriverOnAllDevices() {
		if (driverChecker.filterDriverIsPresentOnAllDeviceInstances()) {
			logger.info(strings[4]);
			return true;
		} else {
			logger.info(strings[5]);
			return false;
		}
	}

	public boolean verifyAffectedDeviceRebootNeeded() {
		if (driverChecker.anyAffectedDeviceInstanceWithFilterDriverNeedsReboot()) {
			logger.info(strings[0]);
			return true;
		} else {
			logger.info(strings[1]);
			return false;
		}
	}

}
