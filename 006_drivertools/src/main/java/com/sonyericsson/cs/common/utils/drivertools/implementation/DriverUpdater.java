package com.sonyericsson.cs.common.utils.drivertools.implementation;

import com.sonyericsson.cs.common.utils.drivertools.DeviceInstanceTool;
import com.sonyericsson.cs.common.utils.drivertools.DriverInstallPackInfo;
import com.sonyericsson.cs.common.utils.drivertools.DriverToolsFactory;
import com.sonyericsson.cs.common.utils.drivertools.errors.ErrorCode;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;

import java.io.File;

/**
 * Updates the drivers of a driver pack: installs the pack's driver file from the updater's directory through the
 * device instance tool.
 */
public class DriverUpdater implements Runnable {

	private static Logger aLogger = LoggerFactory.getLogger();

	private final DriverInstallPackInfo aDriverInstallInfo;

	private final DriverFileResolver aFileResolver;

	/**
	 * @param driverInstallInfo the characteristic of the driver in question.
	 * @param fileResolver finds the driver's files in the updater's directory.
	 */
	public DriverUpdater(final DriverInstallPackInfo driverInstallInfo, final DriverFileResolver fileResolver) {
		aDriverInstallInfo = driverInstallInfo;
		aFileResolver = fileResolver;
	}

	@Override
	public void run() {
		final File driverFile = aFileResolver.getDriverFile(aDriverInstallInfo);
		if (!driverFile.isFile()) {
			aLogger.error(ErrorCode.EC_A2_007, String.valueOf(driverFile));
			return;
		}
		final DeviceInstanceTool tool = DriverToolsFactory.getDeviceInstancesTool(false);
		final int result = tool.installDrivers(driverFile.getAbsolutePath(), null);
		aLogger.info(aDriverInstallInfo.getDriverInfo() + " " + driverFile + " " + result);
	}
}
