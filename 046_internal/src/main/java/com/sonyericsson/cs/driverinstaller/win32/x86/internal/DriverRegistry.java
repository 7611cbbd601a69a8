package com.sonyericsson.cs.driverinstaller.win32.x86.internal;

import com.sonyericsson.cs.driverinstaller.api.DriverResult;

import java.io.File;

/**
 * The native calls into the Windows driver store; its library must be loaded before the first call.
 */
class DriverRegistry {

    public static int flag;

    /**
     * Opens the driver tree for changes.
     *
     * @return the tree position to give back to {@link #close(int)}
     */
    native int open(String treeName);

    native void close(int treePosition);

    /**
     * Installs the driver extracted to a directory, recording it in the OEM inf file.
     */
    native DriverResult install(File driverDirectory, File oemInf, String driverName);

    native DriverResult uninstall(File driverDirectory, File oemInf, String driverName);
}
