package com.sonyericsson.cs.driverinstaller.model;

import java.util.List;

/**
 * Driver model source.
 */
public interface DriverSource {

    /**
     * Check if this driver source is enabled or disabled.
     *
     * @return true if enabled, false if disabled.
     */
    boolean isEnabled();

    /**
     * Get all installed drivers.
     *
     * @return The list of all installed drivers.
     */
    List<DriverItem> getInstalledDrivers();

    /**
     * Get all available drivers.
     *
     * @return The list of all available drivers.
     */
    List<DriverItem> getAvailableDrivers();

    /**
     * Get the list of all failed drivers.
     *
     * @return The list of all failed drivers.
     */
    List<DriverItem> getFailedDrivers();

    /**
     * Get the list of all pending driver installations.
     *
     * @return The list of all pending driver installations.
     */
    List<DriverItem> getPendingDrivers();
}
