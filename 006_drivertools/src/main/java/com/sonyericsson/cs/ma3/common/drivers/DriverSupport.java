package com.sonyericsson.cs.ma3.common.drivers;

import com.sonyericsson.cs.common.utils.OsToolsHolder;

/**
 * Which driver tools the program uses: those of an installer without administrator rights when the user has none.
 */
public final class DriverSupport {

    private DriverSupport() {
    }

    /**
     * @return whether the driver tools of an installer without administrator rights are the ones to use.
     */
    public static boolean getDriverTools() {
        return !OsToolsHolder.getInstance().hasAdminPrivileges();
    }
}
