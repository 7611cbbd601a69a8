package com.sonyericsson.cs.uac;

/**
 * The rights the program runs with and the directories it may write to.
 */
public final class UacHelper {

    private UacHelper() {
    }

    /**
     * @return true if the program runs with administrator rights (as the super user).
     */
    public static boolean isElevated() {
        return "root".equals(System.getProperty("user.name"));
    }

    /**
     * @return the directory for temporary files.
     */
    public static String getTempDirectory() {
        return System.getProperty("java.io.tmpdir");
    }

    /**
     * @return the directory for the program's data of this user.
     */
    public static String getDataDirectory() {
        return System.getProperty("user.home");
    }
}
