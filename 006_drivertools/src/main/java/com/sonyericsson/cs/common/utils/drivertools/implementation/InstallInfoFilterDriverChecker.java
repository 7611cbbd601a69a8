/*
 * Answers filter-driver questions by scanning a fixed array of driver install records, matching
 * the configured filter name against each record's upper filter drivers without regard to case.
 * Each query stops at the first record that settles it.
 */
package com.sonyericsson.cs.common.utils.drivertools.implementation;

import com.sonyericsson.cs.common.utils.drivertools.DriverInstallInfo;
import com.sonyericsson.cs.common.utils.drivertools.FilterDriverChecker;

public class InstallInfoFilterDriverChecker implements FilterDriverChecker {
    private DriverInstallInfo[] installInfos;
    private String filterDriverName;

    public InstallInfoFilterDriverChecker(DriverInstallInfo[] infos, String filterDriverName) {
        // A null array becomes empty, so both reboot queries then return false and the all-present
        // query returns true.
        this.installInfos = infos != null ? infos : new DriverInstallInfo[0];
        this.filterDriverName = filterDriverName;
    }

    @Override
    public boolean anyAffectedDeviceInstanceWithoutFilterDriverNeedsReboot() {
        for (DriverInstallInfo info : this.installInfos) {
            // Short-circuit: hasUpperFilterDriver runs only for records that need a reboot.
            if (info.needsReboot() && !this.hasUpperFilterDriver(info)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean anyAffectedDeviceInstanceWithFilterDriverNeedsReboot() {
        for (DriverInstallInfo info : this.installInfos) {
            if (info.needsReboot() && this.hasUpperFilterDriver(info)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean filterDriverIsPresentOnAllDeviceInstances() {
        for (DriverInstallInfo info : this.installInfos) {
            if (!this.hasUpperFilterDriver(info)) {
                return false;
            }
        }

        return true;
    }

    /**
     * A null filter name never matches, since equalsIgnoreCase returns false for null.
     */
    private boolean hasUpperFilterDriver(DriverInstallInfo info) {
        for (String driver : info.getUpperFilterDrivers()) {
            if (driver.equalsIgnoreCase(this.filterDriverName)) {
                return true;
            }
        }

        return false;
    }
}
