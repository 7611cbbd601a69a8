package com.sonyericsson.cs.ma3.common.environment;

import com.sonyericsson.cs.uac.UacHelper;

import java.io.File;

/**
 * The environment the client runs in: the rights it has and the directory its data go to.
 */
public final class Environment {

    private static boolean sTemporary;

    private Environment() {
    }

    /**
     * @param aTemporary
     *            <code>true</code> if the data are to go to the temporary directory, else to the user's data directory
     */
    public static void configure(boolean aTemporary) {
        sTemporary = aTemporary;
    }

    /**
     * Creates the data directory if it is missing.
     */
    public static void initialize() {
        new File(getDataDirectory()).mkdirs();
    }

    public static boolean hasAdministratorPrivileges() {
        return UacHelper.isElevated();
    }

    public static String getDataDirectory() {
        return sTemporary ? UacHelper.getTempDirectory() : UacHelper.getDataDirectory();
    }
}
