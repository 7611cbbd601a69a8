/*
 * Checks that the driver updater for a missing driver file runs without throwing. It also checks
 * the three answers of the filter driver checker over device instances built with a given status
 * and list of upper filter drivers.
 */
package com.sonyericsson.cs.common.utils.drivertools;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.common.utils.drivertools.implementation.InstallInfoFilterDriverChecker;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DriverToolsTest {

    /**
     * Builds an install info in which only the status word and the upper filter drivers vary;
     * every other argument is fixed.
     */
    private static DriverInstallInfo instance(long status, String... upperFilterDrivers) {
        return new DriverInstallInfo(0, status, 0, null, 0, "id", "desc", "provider", "mfg", "path", 0L, "hwid",
                upperFilterDrivers);
    }

    @Test
    void updaterWithoutItsDriverFileInstallsNothing(@TempDir Path dir) {
        DriverInstallPackInfo pack = new DriverInstallPackInfo("desc", "provider", "mfg", "missing.inf");
        // Reaching the device instance tool would load the native driver library, which is not here.
        DriverToolsFactory.getDriverUpdater(pack, dir.toString()).run();
    }

    @Test
    void filterDriverCheckerTellsWhichInstancesNeedARestart() {
        long restart = DeviceInstanceTool.DN_NEED_RESTART;
        // The filter is named in lower case while the instance lists UsbFilter, so matching must
        // ignore case. The first instance has the filter and needs a restart; the second has
        // neither.
        FilterDriverChecker withFilterRestarting = new InstallInfoFilterDriverChecker(new DriverInstallInfo[] {
            instance(restart, "OtherFilter", "UsbFilter"), instance(0) }, "usbfilter");
        assertTrue(withFilterRestarting.anyAffectedDeviceInstanceWithFilterDriverNeedsReboot());
        assertFalse(withFilterRestarting.anyAffectedDeviceInstanceWithoutFilterDriverNeedsReboot());
        // False because the second instance lists no filter drivers.
        assertFalse(withFilterRestarting.filterDriverIsPresentOnAllDeviceInstances());

        FilterDriverChecker withoutFilterRestarting = new InstallInfoFilterDriverChecker(new DriverInstallInfo[] {
            instance(restart, (String[]) null), instance(0, "UsbFilter") }, "UsbFilter");
        assertTrue(withoutFilterRestarting.anyAffectedDeviceInstanceWithoutFilterDriverNeedsReboot());
        assertFalse(withoutFilterRestarting.anyAffectedDeviceInstanceWithFilterDriverNeedsReboot());

        // A null instance array gives true: with no instances, none lacks the filter.
        assertTrue(new InstallInfoFilterDriverChecker(null, "UsbFilter").filterDriverIsPresentOnAllDeviceInstances());
    }
}
