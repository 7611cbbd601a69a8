package com.sonyericsson.cs.driverinstaller.api;

import java.util.List;

/**
 * Installs and uninstalls the device drivers of this platform.
 */
public interface DriverInstallerInterface {

    boolean isSupported();

    List<DriverResult> installDrivers();

    List<DriverResult> uninstallDrivers();

    List<DriverResult> installRecoveryDrivers();

    List<DriverResult> uninstallRecoveryDrivers();
}
