package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.counters;

import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.unsupported.BaseFeatureSet;

/**
 * Feature set that reports itself as always active and ready.
 */
public class CounterSettings extends BaseFeatureSet
{
    public static int count;
    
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
