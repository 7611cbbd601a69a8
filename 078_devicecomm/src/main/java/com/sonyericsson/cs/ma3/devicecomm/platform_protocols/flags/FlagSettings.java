package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.flags;

import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.unsupported.BaseFeatureSet;

/**
 * Feature set that reports itself as always active and ready.
 */
public class FlagSettings extends BaseFeatureSet
{
    public static boolean enabled;

    @Override
    public boolean isActive()
    {
        return true;
    }

    @Override
    public boolean isReady()
    {
        return true;
    }
}
