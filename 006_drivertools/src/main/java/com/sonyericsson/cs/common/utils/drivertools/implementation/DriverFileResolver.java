package com.sonyericsson.cs.common.utils.drivertools.implementation;

import com.sonyericsson.cs.common.utils.LibraryLoader;
import com.sonyericsson.cs.common.utils.drivertools.DriverInstallPackInfo;

import java.io.File;

/**
 * Finds the driver files of a driver pack in the directory that a driver updater uses for its driver files.
 */
public final class DriverFileResolver {

	private final File aDirectory;

	private DriverFileResolver(final File directory) {
		aDirectory = directory;
	}

	/**
	 * @param outputDirectory directory used by the updater for its driver files.
	 * @return a resolver of driver files in that directory.
	 */
	public static DriverFileResolver resolve(final String outputDirectory) {
		return new DriverFileResolver(new File(LibraryLoader.resolvePath(outputDirectory)));
	}

	/**
	 * @param driverInstallInfo the characteristic of the driver in question.
	 * @return the driver's installation file (its inf file) in the directory.
	 */
	public File getDriverFile(final DriverInstallPackInfo driverInstallInfo) {
		return new File(aDirectory, driverInstallInfo.getDriverFileName());
	}
}
