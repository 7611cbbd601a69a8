/*
 * Holds two process-wide update switches: enabled, behind accessors, and the public forced flag.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.update;

public class UpdateFlags
{
    private static boolean enabled = false;

    /**
     * Read once in UpdateInfoProvider's constructor.
     */
    public static boolean forced = false;

    private UpdateFlags()
    {
    }

    public static void setEnabled(boolean value)
    {
        enabled = value;
    }

    public static boolean isEnabled()
    {
        return enabled;
    }
}
